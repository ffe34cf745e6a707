package com.ellavel.common.web.context;

import com.ellavel.common.factory.Factory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * The purpose of this filter is to ensure the creation of the {@link WebContext} for all web requests
 * in order to ensure the proper work of the modules that requires the web context availability.
 * 
 */
public class WebContextFilter implements Filter {

	/**
	 * This is read as a servlet context init parameter, not a filter init parameter. Only "true",
	 * trimmed and in any case, enables the factory.
	 */
	private static final String HAS_WEB_CONTEXT_FACTORY_NAME_PARAM = "com.ellavel.common.web.context.HAS_WEB_CONTEXT_FACTORY";

	private ServletContext servletContext;
	private boolean hasWebContextFactory;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

		this.servletContext = filterConfig.getServletContext();

		// check for the dynamic factory parameter.
		String hasWebContextFactoryString = StringUtils.trimToNull(servletContext.getInitParameter(HAS_WEB_CONTEXT_FACTORY_NAME_PARAM));
		if (hasWebContextFactoryString != null && hasWebContextFactoryString.equalsIgnoreCase("true")) {
			hasWebContextFactory = true;
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

		WebContext ctx;
		if (hasWebContextFactory) {
			// The factory implementation is looked up through Factory on every request, not once
			// in init.
			IWebContextFactory factory = (IWebContextFactory) Factory.getImplInstance(IWebContextFactory.class);
			// These casts assume HTTP requests; a non-HTTP request fails here with
			// ClassCastException.
			ctx = factory.newContext(servletContext, (HttpServletRequest) request, (HttpServletResponse) response);
		} else {
			ctx = new WebContext(servletContext, (HttpServletRequest) request, (HttpServletResponse) response);
		}

		// The context is set before the chain runs and removed in finally, so it is cleared even
		// when the chain throws.
		WebContext.set(ctx);
		try {
			chain.doFilter(request, response);
		} finally {
			WebContext.remove();
		}
	}
}
