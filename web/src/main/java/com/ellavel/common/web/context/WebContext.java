/*
 * Holds the servlet context, request and response of one request in a per-thread slot. set stores
 * the context for the calling thread, get returns it or null when none was set, and remove clears
 * it so that a pooled thread does not carry it into its next request.
 */
package com.ellavel.common.web.context;

import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The context of the web request served by the current thread, set by {@link WebContextFilter}.
 */
public class WebContext {

	private static final ThreadLocal<WebContext> current = new ThreadLocal<WebContext>();

	private final ServletContext servletContext;
	private final HttpServletRequest request;
	private final HttpServletResponse response;
	/**
	 * A random UUID made when the context is constructed.
	 */
	private final String id = UUID.randomUUID().toString();

	public WebContext(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response) {
		this.servletContext = servletContext;
		this.request = request;
		this.response = response;
	}

	public static WebContext get() {
		return current.get();
	}

	public static void set(WebContext context) {
		current.set(context);
	}

	public static void remove() {
		current.remove();
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * The request's session, or null when it has none.
	 */
	public HttpSession getSession() {
		return request.getSession(false);
	}

	/**
	 * With create set to true the container makes a session when none exists.
	 */
	public HttpSession getSession(boolean create) {
		return request.getSession(create);
	}

	/**
	 * Unique per request.
	 */
	public String getId() {
		return id;
	}
}
