package com.ellavel.common.web.jsf.operationbar.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * The Class OperationBarManagerConfig represents the XML root configuration for the operation bar, it contains the definitions list and pages list
 */
@Root(name = "operationBar")
public class OperationBarManagerConfig
{
	// ===========================================================================================================================================
	// error messages that can be thrown as config exception
	// ===========================================================================================================================================

	// if same definition found more than once from definitions list
	private static final String DEFINITION_NAME_ALREADY_EXISTS = "Operation bar manager, definition name '%s' already exists";

	// if same view id found more than once from pages list
	private static final String PAGE_VIEW_ID_ALREADY_EXISTS = "Operation bar manager, page view id '%s' already exists";

	// ===========================================================================================================================================
	// elements and attributes values
	// ===========================================================================================================================================

	// definitions list tag name
	private static final String DEFINITIONS = "definitions";

	// definition tag name
	public static final String DEFINITION = "definition";

	// pages list tag name
	private static final String PAGES = "pages";

	// page tag name
	private static final String PAGE = "page";

	// ===========================================================================================================================================
	// attributes and elements
	// ===========================================================================================================================================

	// apply main menu items CSS hack
	@Attribute(name = "applyMainMenuItemsCSSHack", required = false) private String applyMainMenuItemsCSSHackString;

	// parsed value of applyMainMenuItemsCSSHackString
	private boolean applyMainMenuItemsCSSHack;

	// the selection count value
	@Attribute(name = "selectionCount", required = false) private String selectionCount;

	// the records count value
	@Attribute(name = "recordsCount", required = false) private String recordsCount;

	// definitions list
	@ElementList(name = DEFINITIONS, required = false, entry = DEFINITION) private List<OperationBarDefinitionConfig> definitionsList;

	// pages list
	@ElementList(name = PAGES, required = false, entry = PAGE) private List<OperationBarPageConfig> pagesList;

	// ===========================================================================================================================================
	// other properties
	// ===========================================================================================================================================

	// map version of definitionsList
	private Map<String, OperationBarDefinitionConfig> definitionsMap;

	// map version of pagesList
	private Map<String, OperationBarPageConfig> pagesMap;

	// ===========================================================================================================================================
	// Getters
	// ===========================================================================================================================================

	/**
	 * Gets the definitions map
	 * 
	 * @return the definitions map
	 */
	public Map<String, OperationBarDefinitionConfig> getDefinitionsMap()
	{
		return definitionsMap;
	}

	/**
	 * Gets the pages map
	 * 
	 * @return the pages map
	 */
	public Map<String, OperationBarPageConfig> getPagesMap()
	{
		return pagesMap;
	}

	/**
	 * Gets the page config by view id
	 * 
	 * @param viewId
	 *            the page view id
	 * @return the page config, or null if not found
	 */
	public OperationBarPageConfig getPage(final String viewId)
	{
		// Unknown view ids give null. pagesMap is null once terminate has run, so this must not be
		// called afterwards.
		return pagesMap.get(viewId);
	}

	/**
	 * Checks if main menu items CSS hack is applied
	 * 
	 * @return true, if main menu items CSS hack is applied
	 */
	public boolean isApplyMainMenuItemsCSSHack()
	{
		return applyMainMenuItemsCSSHack;
	}

	/**
	 * Calls terminate on each page then clears the pages map
	 */
	public void terminate()
	{
		// terminate must run at most once, because the second call would iterate over a null map.
		for (OperationBarPageConfig pageConfig : pagesMap.values())
		{
			pageConfig.terminate();
		}

		pagesMap = null;
	}

	/**
	 * Called after deserialization, used to validate the manager configuration
	 */
	@Validate
	private void validate()
	{
		// Trim all attributes to remove leading and trailing spaces
		applyMainMenuItemsCSSHack = OperationBarUtils.validateApplyMainMenuItemsCSSHack(applyMainMenuItemsCSSHackString, false);
		// The CSS hack flag defaults to false. Blank selectionCount and recordsCount become null
		// before they are passed to every page.
		selectionCount = StringUtils.trimToNull(selectionCount);
		recordsCount = StringUtils.trimToNull(recordsCount);

		// validate all lists
		validateDefinitionsList();
		// This must follow validateDefinitionsList, because each page's update resolves component
		// definitions against definitionsMap.
		validatePagesList();
	}

	// ===========================================================================================================================================
	// Private Methods
	// ===========================================================================================================================================

	/**
	 * Validate that definitionsList's elements not duplicate and then convert it into the map
	 */
	private void validateDefinitionsList()
	{
		// initialize the map
		definitionsMap = new HashMap<String, OperationBarDefinitionConfig>();
		// With no definitions the map is empty but never null, so pages can still look up names
		// without a null check.
		if ((definitionsList == null) || (definitionsList.size() == 0))
		{
			// nothing configured, keep an empty map
			definitionsMap = Collections.unmodifiableMap(definitionsMap);
			definitionsList = null;
			return;
		}

		// validate definitions list not duplicate
		for (OperationBarDefinitionConfig definitionConfig : definitionsList)
		{
			String definitionName = definitionConfig.getName();
			// Map keys are the definition names returned by getName, which the definition's own
			// validation has already trimmed and required.
			if (definitionsMap.containsKey(definitionName))
			{
				OperationBarUtils.throwConfigException(String.format(DEFINITION_NAME_ALREADY_EXISTS, definitionName));
				// The continue means a duplicate never replaces the entry already in the map.
				continue;
			}

			// add the definition into the definitions map
			definitionsMap.put(definitionName, definitionConfig);
		}

		definitionsMap = Collections.unmodifiableMap(definitionsMap);
		// The list is dropped once the map is built. From here on definitionsMap is the only way
		// to reach the definitions.
		definitionsList = null;
	}

	/**
	 * Validate that pagesList's elements not duplicate and then convert it into the map
	 */
	private void validatePagesList()
	{
		// initialize the map
		pagesMap = new HashMap<String, OperationBarPageConfig>();

		// With no pages the map is empty, so getPage returns null instead of failing.
		if ((pagesList == null) || (pagesList.size() == 0))
		{
			// nothing configured, keep an empty map
			pagesMap = Collections.unmodifiableMap(pagesMap);
			pagesList = null;
			return;
		}

		// validate pages list not duplicate and update each page
		for (OperationBarPageConfig pageConfig : pagesList)
		{
			String pageViewId = pageConfig.getViewId();

			if (pagesMap.containsKey(pageViewId))
			{
				OperationBarUtils.throwConfigException(String.format(PAGE_VIEW_ID_ALREADY_EXISTS, pageViewId));
				// A page with a duplicate view id is skipped before update, so it is never
				// processed and never stored.
				continue;
			}

			// first update configuration using main configuration attributes if any
			pageConfig.update(applyMainMenuItemsCSSHack, selectionCount, recordsCount, definitionsMap);

			// add the configuration into the main map
			pagesMap.put(pageViewId, pageConfig);
		}

		// set pages map and destroy pages list
		pagesMap = Collections.unmodifiableMap(pagesMap);
		// The list is dropped once the map is built, so pages are reached only through pagesMap
		// and getPage.
		pagesList = null;
	}
}
