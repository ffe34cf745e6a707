/*
 * Stores named state as attributes of the HTTP session of the current web context. Reads and
 * removals use the existing session and return null or do nothing when there is none, while set
 * calls getSession(true) so a first write has a session to go into. Every method expects
 * WebContext.get() to be non-null.
 */
package com.ellavel.common.web.context;

import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.stateholder.StateHolder;

import javax.servlet.http.HttpSession;

/**
 * A state holder implementation that uses the HTTPSession for storing states.
 * 
 */
public class WebContextSessionStateHolder implements StateHolder {

	@Override
	public Object get(String name) {

		HttpSession session = WebContext.get().getSession();
		return session == null ? null : session.getAttribute(name);
	}

	@Override
	public void set(String name, Object state) {

		HttpSession session = WebContext.get().getSession(true);
		session.setAttribute(name, state);
	}

	@Override
	public void remove(String name) {

		HttpSession session = WebContext.get().getSession();
		if (session != null) {
			// clear the value before removing the attribute
			session.setAttribute(name, null);
			session.removeAttribute(name);
		}
	}

	@Override
	public void initialize(FactoryInstanceConfig factoryInstanceConfig) {

	}

	@Override
	public void terminate() {

	}
}
