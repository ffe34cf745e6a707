/*
 * Tests SessionManager against mocked sessions whose invalidate call fires the destroy event, as a
 * container would. Creating a manager must also make it the instance that getInstance returns.
 * Killing a session by id must invalidate that session and clear its attributes. Killing the same
 * id again, or an unknown id, must leave the other session untouched.
 */
package com.ellavel.common.web.shared;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.ellavel.common.web.WebTestSupport;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;

public class SessionManagerTest extends WebTestSupport {

	@Test
	public void tracksSessionsAndKillsOneById() {
		SessionManager manager = new SessionManager();
		assertSame(manager, SessionManager.getInstance());
		// The session helper builds a mocked session with the given id whose attributes can be set
		// and read back.
		HttpSession one = session("one");
		HttpSession two = session("two");
		one.setAttribute("user", "u1");
		// the container destroys an invalidated session
		doAnswer(i -> {
			manager.sessionDestroyed(new HttpSessionEvent(one));
			return null;
		}).when(one).invalidate();
		manager.sessionCreated(new HttpSessionEvent(one));
		manager.sessionCreated(new HttpSessionEvent(two));

		manager.killSession("one");
		verify(one).invalidate();
		assertNull("its attributes are cleared", one.getAttribute("user"));
		// Repeating the kill after the destroy event, and using an id never seen, are expected to
		// run without error.
		manager.killSession("one");
		manager.killSession("unknown");
		verify(two, never()).invalidate();
		assertFalse(one.getAttributeNames().hasMoreElements());
	}
}
