/*
 * Binds one filter entry of the manager's XML file to a web filter defined in the Factory.
 * Validation, run by Simple XML after parsing, trims the name and rejects entries whose name is
 * blank, unknown to the Factory or configured for an interface other than WebFilter. The filter
 * object is created on the first getInstance call and cached for later calls, until terminate
 * clears it.
 */
package com.ellavel.common.web.filter.config;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.exceptions.InitializationException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.web.filter.WebFilter;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * A web filter configuration in the web filter manager file.
 * 
 */
@Root(name = "filter")
public class WebFilterConfig {

	private static final String NAME_REQUIRED = "Web filter name required";
	private static final String FILTER_NOT_DEFINED = "Web filter '%s' not defined";
	private static final String INVALID_FILTER = "Invalid Web filter '%s'";
	private static final String FILTER_NOT_INSTANTIATED = "Web filter '%s' couldn't be couldn't be instantiated";

	/**
	 * Marked optional in the XML, so a missing name reaches validate and fails there with
	 * NAME_REQUIRED.
	 */
	@Attribute(name = "name", required = false)
	private String name;

	// caching instance
	private WebFilter singletonInstance;

	public String getName() {

		return name;
	}

	/**
	 * Returns the web filter instance.
	 **/
	public WebFilter getInstance() throws ConfigException, InitializationException {

		if (singletonInstance == null) {
			return _getInstance();
		}

		return singletonInstance;
	}

	/**
	 * Terminates this object;
	 **/
	public void terminate() {

		name = null;
		singletonInstance = null;
	}

	@Validate
	private void validate() {

		name = StringUtils.trimToNull(name);

		if (name == null) {
			throw new ConfigException(NAME_REQUIRED);
		}

		FactoryInstanceConfig filterConfig = Factory.getInstanceConfig(name);
		if (filterConfig == null) {
			throw new ConfigException(String.format(FILTER_NOT_DEFINED, name));
		}
		if (filterConfig.getInterface() != WebFilter.class) {
			throw new ConfigException(String.format(INVALID_FILTER, name));
		}
	}

	/**
	 * Any failure from Factory.getInstance, including a ClassCastException when the object is not
	 * a WebFilter, becomes an InitializationException naming the filter, and the cache stays null
	 * so the next call tries again.
	 */
	private synchronized WebFilter _getInstance() throws InitializationException {

		try {
			singletonInstance = (WebFilter) Factory.getInstance(name);
			return singletonInstance;
		} catch (Exception e) {
			throw new InitializationException(String.format(FILTER_NOT_INSTANTIATED, name));
		}
	}
}
