/*
 * Holds the parsed filter manager file: optional params plus ordered start and end filter lists.
 * Simple XML calls validate after reading, which turns the params into a map and replaces each
 * filter list with an unmodifiable one, empty when its element was absent, so callers can size and
 * iterate both lists without null checks until terminate clears them.
 */
package com.ellavel.common.web.filter.config;

import com.ellavel.common.config.ParamConfig;
import com.ellavel.common.exceptions.ConfigException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Readable representation of the driver file for the web filter manager service
 * 
 */
@Root(name = "filterManager")
public class WebFilterManagerConfig {

	private static final String FILTER_ALREADY_EXISTS = "Web filter '%s' already exists";

	@ElementList(name = "params", entry = "param", required = false)
	private List<ParamConfig> paramsList;

	@ElementList(name = "startFilters", entry = "filter", required = false)
	private List<WebFilterConfig> startFiltersList;

	@ElementList(name = "endFilters", entry = "filter", required = false)
	private List<WebFilterConfig> endFiltersList;

	private Map<String, String> paramsMap;

	/**
	 * Returns the params map
	 **/
	public Map<String, String> getParamsMap() {

		return paramsMap;
	}

	/**
	 * Returns the start filters list of {@link WebFilterConfig} entries.
	 **/
	public List<WebFilterConfig> getStartFiltersList() {

		return startFiltersList;
	}

	/**
	 * Returns the end filters list of {@link WebFilterConfig} entries.
	 **/
	public List<WebFilterConfig> getEndFiltersList() {

		return endFiltersList;
	}

	/**
	 * Terminates this object
	 */
	public void terminate() {

		paramsMap = null;
		startFiltersList = null;
		endFiltersList = null;
	}

	// ========== Parsing methods
	@Validate
	private void validate() {

		paramsMap = ParamConfig.validateList(paramsList);
		// Only the map is kept once validation has converted the list.
		paramsList = null;

		startFiltersList = validateFiltersList(startFiltersList);
		endFiltersList = validateFiltersList(endFiltersList);
	}

	private List<WebFilterConfig> validateFiltersList(List<WebFilterConfig> filtersList) {

		if (filtersList == null) {
			filtersList = new ArrayList<WebFilterConfig>();
		}

		// Names are checked within one list at a time, so a name may appear once in startFilters
		// and again in endFilters, but two "a" entries in startFilters throw on the second one.
		HashSet<String> filtersNames = new HashSet<String>();
		for (WebFilterConfig filter : filtersList) {
			String filterName = filter.getName();

			if (filtersNames.contains(filterName)) {
				throw new ConfigException(String.format(FILTER_ALREADY_EXISTS, filterName));
			}
			filtersNames.add(filterName);
		}

		filtersList = Collections.unmodifiableList(filtersList);
		return filtersList;
	}
}
