/*
 * Ties the application Factory to the servlet context lifecycle. At startup it records this
 * class's loader, installs a WebConfigContext for the servlet context, and then initializes the
 * Factory from the path in the FACTORY_FILE init parameter. The loader and config context are set
 * first, ahead of Factory.initialize. Startup failures are printed and rethrown unchecked, so the
 * container sees the context as failed. Shutdown undoes the steps in reverse order.
 */
package com.ellavel.common.web.shared;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.web.config.WebConfigContext;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 
 * 
 *         This listener is reponsible to bootstrap the Factory specified in
 *         the the web.xml, the fatory will be available for utilize within the
 *         applciaiton.
 */
public class WebFactory implements ServletContextListener {

	// =========================================================================
	// Constants
	// =========================================================================
	private static final String FACTORY_FILE_PARAM = "FACTORY_FILE";

	// =========================================================================
	// Overrode methods
	// =========================================================================

	public void contextInitialized(ServletContextEvent servletContextEvent) {
		System.out.println("==========Initializing WebFactory==========");

		SharedUtils.setClassLoader(getClass().getClassLoader());
		ServletContext servletContext = servletContextEvent.getServletContext();
		// create/set config context
		ConfigUtils.setConfigContext(new WebConfigContext(servletContext));

		// create/set factory
		try {
			// The init parameter is passed on as is, which is null when web.xml does not define
			// it.
			Factory.initialize(servletContext.getInitParameter(FACTORY_FILE_PARAM));
		} catch (Throwable e) {
			e.printStackTrace();
			// contextInitialized cannot declare checked exceptions, so those and Errors are
			// wrapped; runtime exceptions pass through unchanged.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}

			throw new RuntimeException(e);
		}

		System.out.println("==========WebFactory Initialized==========");
	}

	/**
	 * The Factory is terminated first, while the config context and class loader are still set,
	 * and then both are cleared.
	 */
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		Factory.terminate();
		ConfigUtils.setConfigContext(null);
		SharedUtils.setClassLoader(null);
	}

}
