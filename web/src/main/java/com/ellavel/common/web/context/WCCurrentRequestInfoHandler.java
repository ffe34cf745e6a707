/*
 * Reports the session id, request URI, client address and request id of the request held by the
 * current web context. Each getter returns null when WebContext.get() returns null, so callers
 * outside a request see null rather than an exception.
 */
package com.ellavel.common.web.context;

import com.ellavel.common.requestinfo.CurrentRequestInfoHandler;

import javax.servlet.http.HttpSession;

/**
 * The request info provider of web context invocations
 * 
 */
public class WCCurrentRequestInfoHandler extends CurrentRequestInfoHandler {
	
	@Override
	public String getCurrentSessionId() {

		WebContext ctx = WebContext.get();
		if (ctx != null) {
			HttpSession session = WebContext.get().getSession();
			// A request with no session yields a null id instead of failing on the null session.
			return session == null? null : session.getId();
		}

		return null;
	}

	@Override
	public String getCurrentScreen() {

		WebContext ctx = WebContext.get();
		if (ctx != null) {
			return ctx.getRequest().getRequestURI();
		}

		return null;
	}

	@Override
	public String getCurrentIP() {

		WebContext ctx = WebContext.get();
		if (ctx != null) {
			return ctx.getRequest().getRemoteAddr();
		}

		return null;
	}

	@Override
	public String getCurrentRequestId() {

		WebContext ctx = WebContext.get();
		if (ctx != null) {
			return ctx.getId();
		}

		return null;
	}
}
