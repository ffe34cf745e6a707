/*
 * Adapts a servlet context to the config context interface, so configuration virtual paths resolve
 * to real filesystem paths through the servlet container.
 */
package com.ellavel.common.web.config;

import com.ellavel.common.config.ConfigContext;

import javax.servlet.ServletContext;

public class WebConfigContext implements ConfigContext {

	private final ServletContext servletContext;
	

	public WebConfigContext(ServletContext servletContext) {

		this.servletContext = servletContext;
	}

	@Override
	public String getRealPath(String configVirtualPath) {

		return servletContext.getRealPath(configVirtualPath);
	}
}
