/*
 * Lets the generic web-context code create JSFWebContext instances, so their redirects respect an
 * active JSF request; each call builds a new context.
 */
package com.ellavel.common.web.jsf.context;

import com.ellavel.common.web.context.IWebContextFactory;
import com.ellavel.common.web.context.WebContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSFWebContextFactory implements IWebContextFactory {

	public WebContext newContext(ServletContext servletContext,
			HttpServletRequest request, HttpServletResponse response) {
		return new JSFWebContext(servletContext,request, response);
	}

}
