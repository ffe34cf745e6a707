package com.ellavel.common.web;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Servlet objects of a web app whose root is src/test/resources/web.
 */
public abstract class WebTestSupport {

	protected static final String ROOT = new File("src/test/resources/web").getAbsolutePath();

	protected static ServletContext servletContext(String... initParams) {
		ServletContext context = mock(ServletContext.class);
		// as containers do, a path without its leading slash is taken from the root
		when(context.getRealPath(anyString())).thenAnswer(i -> ROOT + ("/" + i.getArgument(0)).replace("//", "/"));
		// Init parameters come as name and value pairs; with an odd count the last name has no
		// value and the lookup i + 1 throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < initParams.length; i += 2) {
			when(context.getInitParameter(initParams[i])).thenReturn(initParams[i + 1]);
		}
		return context;
	}

	/**
	 * A session keeping its attributes, invalidated into an empty one.
	 */
	protected static HttpSession session(String id) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		HttpSession session = mock(HttpSession.class);
		when(session.getId()).thenReturn(id);
		when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
		// Names are enumerated from a copy, so callers may remove attributes while iterating.
		when(session.getAttributeNames()).thenAnswer(i -> Collections.enumeration(new HashMap<String, Object>(attributes).keySet()));
		// Setting null removes the attribute, as the servlet API requires.
		doAnswer(i -> i.getArgument(1) == null ? attributes.remove(i.getArgument(0)) : attributes.put(i.getArgument(0), i.getArgument(1)))
				.when(session).setAttribute(anyString(), any());
		doAnswer(i -> attributes.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
		return session;
	}

	protected static HttpServletRequest request(String uri, HttpSession session) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getRequestURI()).thenReturn(uri);
		when(request.getContextPath()).thenReturn("/app");
		when(request.getRemoteAddr()).thenReturn("127.0.0.1");
		// Every getSession call, with or without create, returns the given session, which may be
		// null.
		when(request.getSession(anyBoolean())).thenReturn(session);
		return request;
	}
}
