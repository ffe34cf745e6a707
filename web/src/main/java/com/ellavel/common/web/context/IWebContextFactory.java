package com.ellavel.common.web.context;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A {@link WebContext} factory interface allows to implement and define a subclass of {@link WebContext} and use it instead of the default {@link WebContext} implementation.
 * So you can define your own WebContext implementation and create it in the {@link WebContextFilter} by implementing {@link IWebContextFactory}
 * 
 */
public interface IWebContextFactory {

	/**
	 * WebContextFilter calls this once per request when the factory context parameter is "true",
	 * and sets the returned context as current for the rest of the chain.
	 */
	WebContext newContext(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response);
}
