package com.ellavel.common.web.shared;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.exceptions.InitializationException;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.web.filter.WebFilter;
import com.ellavel.common.web.filter.WebFilterEvent;
import com.ellavel.common.web.filter.exceptions.WebFilterException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;

/**
 * 
 *         This filter sets the configured character encoding (UTF-8 by
 *         default) on every request and response.
 */
public class EncodingWebFilter implements WebFilter {

	// ---------------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------------

	private static final String ENCONDING_PARAM = "encoding";
	private static final String DEF_ENCONDING = "UTF-8";

	// =========================================================
	// Instace members
	// =========================================================
	private String enconding;

	// ---------------------------------------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------------------------------------

	public void initialize(FactoryInstanceConfig factoryInstanceConfig) throws ConfigException, InitializationException {
		// A missing "encoding" parameter falls back to UTF-8.
		enconding = factoryInstanceConfig.getParam(ENCONDING_PARAM);
		if (enconding == null) {
			enconding = DEF_ENCONDING;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellavel.common.web.filter.WebFilter#service(com.ellavel.common.web.filter.WebFilterEvent)
	 */
	@Override
	public void service(WebFilterEvent e) throws IOException, ServletException, WebFilterException {
		try {
			// Request encoding only takes effect if set before parameters or the body are read.
			// Response encoding must be set before the writer is obtained, so this filter has to
			// run early.
			e.getRequest().setCharacterEncoding(enconding);
			e.getResponse().setCharacterEncoding(enconding);
		} catch (UnsupportedEncodingException uee) {
			// An unknown encoding name surfaces as a WebFilterException with the default message
			// and the original as cause.
			throw new WebFilterException(uee);
		}
	}

	public void terminate() {
		enconding = null;
	}
}
