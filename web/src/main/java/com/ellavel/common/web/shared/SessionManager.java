/*
 * Listener that keeps every live HTTP session by id so code outside a request can invalidate one
 * through killSession. Each construction stores the new object in a static field, so getInstance
 * returns the last one built, or null before the container creates it. Sessions are added on
 * creation and removed on destruction, after their attributes are cleared. The public methods
 * synchronize on the instance, which guards the map.
 */
package com.ellavel.common.web.shared;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionManager implements HttpSessionListener {
	
	private static SessionManager instance;

	private final Map<String, HttpSession> sessions = new HashMap<String, HttpSession>();
	
	public SessionManager() {
		instance = this;
	}
	
	public static SessionManager getInstance() {
		return instance;
	}

	public synchronized void sessionCreated(HttpSessionEvent httpSessionEvent) {
		sessions.put(httpSessionEvent.getSession().getId(), httpSessionEvent.getSession());
		System.out.println(String.format("Session '%s' was created...", httpSessionEvent.getSession().getId()));
	}

	/**
	 * An unknown or already removed id does nothing; invalidating a tracked session makes the
	 * container call sessionDestroyed, which drops the entry.
	 */
	public synchronized void killSession(String sessionId) {
		HttpSession session = sessions.get(sessionId);
		if (session != null) {
			System.out.println(String.format("Session '%s' was killed...", sessionId));
			session.invalidate();
		}
	}

	public synchronized void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		HttpSession session = httpSessionEvent.getSession();
		clearAttributes(session);
		sessions.remove(session.getId());
		System.out.println(String.format("Session '%s' was removed...", httpSessionEvent.getSession().getId()));
	}

	/**
	 * Setting an attribute to null acts as removeAttribute under the Servlet API, so objects that
	 * listen for unbinding are notified.
	 */
	private void clearAttributes(HttpSession session) {
		Enumeration<String> attributes = session.getAttributeNames();
		while (attributes.hasMoreElements()) {
			String attributeName = attributes.nextElement();
			session.setAttribute(attributeName, null);
		}
	}
}
