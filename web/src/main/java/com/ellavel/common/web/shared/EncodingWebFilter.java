/*
 * Applies one character encoding to every request and response that passes through the filter.
 * initialize must run first: it reads the "encoding" parameter once and falls back to UTF-8 when
 * the parameter is absent. service then sets that encoding on both sides of each exchange.
 */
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

	private static final String ENCODING_PARAM = "encoding";
	private static final String DEF_ENCODING = "UTF-8";

	// =========================================================
	// Instace members
	// =========================================================
	private String encoding;

	// ---------------------------------------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------------------------------------

	public void initialize(FactoryInstanceConfig factoryInstanceConfig) throws ConfigException, InitializationException {
		// A null result counts as "not configured"; any other value is kept as given and is not
		// checked here.
		encoding = factoryInstanceConfig.getParam(ENCODING_PARAM);
		if (encoding == null) {
			encoding = DEF_ENCODING;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellavel.common.web.filter.WebFilter#service(com.ellavel.common.web.filter.WebFilterEvent)
	 */
	@Override
	public void service(WebFilterEvent e) throws IOException, ServletException, WebFilterException {
		// A bad encoding name is only found here, on every request, because the Servlet API
		// rejects it with UnsupportedEncodingException; it is rethrown wrapped under DEF_MSG.
		try {
			// Under the Servlet API this only affects parameters or a reader obtained after the
			// call, so the filter must run before anything reads the body.
			e.getRequest().setCharacterEncoding(encoding);
			e.getResponse().setCharacterEncoding(encoding);
		} catch (UnsupportedEncodingException uee) {
			throw new WebFilterException(uee);
		}
	}

	public void terminate() {
		encoding = null;
	}
}
