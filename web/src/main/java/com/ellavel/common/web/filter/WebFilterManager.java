package com.ellavel.common.web.filter;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.web.config.WebConfigContext;
import com.ellavel.common.web.filter.config.WebFilterConfig;
import com.ellavel.common.web.filter.config.WebFilterManagerConfig;
import com.ellavel.common.web.filter.exceptions.WebFilterException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * A servlet filter implementation that can be registered as a servlet filter in
 * the web.xml file. This filter is used to setup a global filter chain in the
 * web application that is executed before and after any mapped request. Web
 * filters that are configured in the web filter manager should only contain
 * very critical pre and post processing for incoming requests in this service.
 * The filter manager will make sure to pass the default servlet filter chain in
 * addition to filters specified at start and end.
 */
public class WebFilterManager implements Filter {

	/**
	 * These are init parameters of this filter. FACTORY_FILE is optional, while FILTERS_FILE is
	 * handed to ConfigUtils.getStream.
	 */
	private static final String FACTORY_FILE_PARAM = "FACTORY_FILE";
	private static final String FILTERS_FILE_PARAM = "FILTERS_FILE";
	private static final String CONFIG_ERR = "An error occured in the filter manager configuration";
	private WebFilterManagerConfig config;
	private boolean enabled;

	@Override
	public void init(FilterConfig externalConfig) throws ConfigException, WebFilterException {

		System.out.println("==========Initializing WebFilterManager==========");

		// set class loader and config context before doing anything.
		SharedUtils.setClassLoader(getClass().getClassLoader());
		ConfigUtils.setConfigContext(new WebConfigContext(externalConfig.getServletContext()));

		// initialize the factory by reading the factory xml file content.
		String factoryFile = externalConfig.getInitParameter(FACTORY_FILE_PARAM);
		if (factoryFile != null) {
			// Factory must be initialized before parsing, because WebFilterConfig validation looks
			// up every filter name in Factory.
			Factory.initialize(factoryFile);
		}

		InputStream configStream = ConfigUtils.getStream(externalConfig.getInitParameter(FILTERS_FILE_PARAM));

		// start reading the config
		try {
			// read the xml file into the object structure
			Serializer serializer = new Persister();
			// Parsing runs the @Validate methods, so unnamed, duplicate or non-WebFilter entries
			// fail here and are wrapped in ConfigException.
			config = serializer.read(WebFilterManagerConfig.class, configStream);
		} catch (Exception e) {
			throw new ConfigException(CONFIG_ERR, e);
		} finally {
			ConfigUtils.closeStream(configStream);
		}

		// if parsing returns null throw error
		if (config == null) {
			throw new ConfigException(CONFIG_ERR);
		}

		// The validated lists are never null. With both lists empty, requests pass straight
		// through and no event is created.
		enabled = config.getStartFiltersList().size() != 0 || config.getEndFiltersList().size() != 0;

		System.out.println("==========WebFilterManager Initialized==========");
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

		// if not enabled, just skip processing
		if (!enabled) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}

		HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
		HttpServletResponse httpResponse = (HttpServletResponse) servletResponse;
		WebFilterEvent e = new WebFilterEvent(httpRequest, httpResponse);

		try {
			service(e);
			// The chain receives the request and response the event holds after the start filters
			// have run.
			filterChain.doFilter(e.getRequest(), e.getResponse());
		} catch (Throwable ex) {
			// Any Throwable, Errors included, is recorded on the event so end filters can see it,
			// then rethrown wrapped in ServletException.
			e.setException(ex);
			ex.printStackTrace();
			throw new ServletException(ex);
		} finally {
			// End filters run after success or failure, with isStartingRequest now false.
			e.setStartingRequest(false);
			service(e);
		}
	}

	private void service(WebFilterEvent e) {

		List<WebFilterConfig> filters = null;
		if (e.isStartingRequest()) {
			filters = config.getStartFiltersList();
		} else {
			filters = config.getEndFiltersList();
		}

		// Filters run in configuration order. An Exception from one filter is printed and
		// swallowed, so later filters still run. Errors propagate.
		for (WebFilterConfig filter : filters) {
			try {
				filter.getInstance().service(e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void destroy() {

		terminate();
	}

	private void terminate() {

		// The null check covers destroy after an init that failed before config was set.
		if (config != null) {
			config.terminate();
			config = null;
		}

		enabled = false;

		// reset the context and clear the classloader
		ConfigUtils.setConfigContext(null);
		SharedUtils.setClassLoader(null);
	}
}
