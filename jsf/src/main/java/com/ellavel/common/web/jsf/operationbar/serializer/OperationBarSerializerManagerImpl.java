/*
 * Builds, at startup, a second tree from the operation-bar configuration: one node per page
 * holding its buttons, a wrapper node for its menus, and the menus' nested items, each with a
 * localized label. initialize reads three parameters and loads an optional module bundle for the
 * Arabic locale. It then walks the page map of the OperationBarManager obtained from Factory,
 * stores the tree in config and, when enabled, writes it as XML with Simple XML. createPage,
 * createComponents and the create*Component methods fill lists owned by their callers, and
 * setComponentName replaces a node's id with bundle text. getConfig and getPageConfig only read
 * the stored tree, so they need initialize to have run first.
 */
package com.ellavel.common.web.jsf.operationbar.serializer;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.web.jsf.operationbar.OperationBarManager;
import com.ellavel.common.web.jsf.operationbar.OperationBarManagerImpl;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarButtonConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarManagerConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarMenuItemConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarPageConfig;
import com.ellavel.common.web.jsf.operationbar.serializer.config.OperationBarSerializerComponentConfig;
import com.ellavel.common.web.jsf.operationbar.serializer.config.OperationBarSerializerManagerConfig;
import com.ellavel.common.web.jsf.operationbar.serializer.config.OperationBarSerializerPageConfig;
import com.ellavel.common.web.jsf.operationbar.serializer.config.OperationBarSerializerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OperationBarSerializerManagerImpl implements
		OperationBarSerializerManager {

	// Serialized tree and module specific resources
	private OperationBarSerializerManagerConfig config;
	/**
	 * Stays null unless the bundle parameter is set; setComponentName reads it for every value
	 * whose bundle name is not the global one.
	 */
	private ResourceBundle moduleResourceBundle = null;

	// Locale.
	private Locale arLocale = new Locale("ar");

	// ------------------------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------------------------

	@Override
	public OperationBarSerializerManagerConfig getConfig() {
		return config;
	}

	@Override
	public OperationBarSerializerPageConfig getPageConfig(String viewId) {
		// Returns null for an unknown view id, and throws NullPointerException if called before
		// initialize has set config.
		return config.getPagesMap().get(viewId);
	}

	@Override
	public void initialize(FactoryInstanceConfig factoryInstanceConfig) {

		System.out.println("==========Initializing "
				+ "OperationBarSerializerManager" + "==========");

		// Each of the three parameters read here goes through trimToNull, so a blank value counts
		// as absent.
		Map<String, String> params = factoryInstanceConfig.getParamsMap();

		// if true then will generate xml file
		String generateXmlString = StringUtils.trimToNull(params
				.get(OperationBarSerializerUtils.GENERATE_XML_PARAM_NAME));
		// Defaults to true, so a missing parameter still writes the XML file when a file path is
		// given; Boolean.parseBoolean gives false for any text other than a case-insensitive
		// "true", e.g. "yes" yields false.
		boolean generateXml = true;

		if (generateXmlString != null) {
			try {
				generateXml = Boolean.parseBoolean(generateXmlString);
			} catch (Throwable e) {
				throw new ConfigException("Invalid generateXmlFile paramater's value '"
						+ generateXmlString + "'");
			}
		}

		// Name of module resource bundle 
		String bundleName = StringUtils.trimToNull(params.get(OperationBarSerializerUtils.BUNDLE_PARAM_NAME));

		if (bundleName != null) {
			try {
				// Both this bundle and the global one in setComponentName are resolved for the
				// Arabic locale, so labels come from the Arabic variants where those exist.
				this.moduleResourceBundle = ResourceBundle.getBundle(
						bundleName, this.arLocale);
			} catch (Throwable e) {
				throw new ConfigException("Invalid bundleName paramater's value '"
						+ bundleName + "'");
			}
		}
		
		// File where xml document should be written
		File xmlFile = null;
		
		String filePath = params.get(OperationBarSerializerUtils.FILE_PATH_PARAM_NAME);
		filePath = StringUtils.trimToNull(filePath);
		
		if (filePath != null) {
			try {
				// The folder and file are only created when XML generation is on; otherwise
				// xmlFile stays null and nothing is written. An IOException from createFile
				// becomes a ConfigException naming the path.
				if (generateXml)
					xmlFile = createFile(filePath);
			} catch (Throwable e) {
				throw new ConfigException("Invalid filePath paramater's value '"
						+ filePath + "'");
			}
		}

		// The cast requires Factory to return an OperationBarManagerImpl, whose config supplies
		// the pages this tree mirrors, so that manager must be usable before this one initializes.
		OperationBarManagerImpl operationBarManager = (OperationBarManagerImpl)Factory
				.getInstance(OperationBarManager.class);

		// Retrieve operationBar config
		OperationBarManagerConfig operationBarManagerConfig = operationBarManager
				.getConfig();
		Map<String, OperationBarPageConfig> pagesMap = operationBarManagerConfig
				.getPagesMap();
		
		// Create serializer
		OperationBarSerializerManagerConfig serializedTree = createSerializerManager(pagesMap);
		
		// config is assigned before the optional write, so the tree is available to getConfig and
		// getPageConfig whatever happens while writing.
		this.config = serializedTree;
		
		if (generateXml && xmlFile != null) {
			writeDocument(serializedTree, xmlFile);
		}
		
		System.out.println("==========" + "OperationBarSerializerManager"
				+ " Initialized" + "==========");
	}

	@Override
	public void terminate() {

	}

	// --------------------------------------------------------------------------
	// Private Methods
	// --------------------------------------------------------------------------
	
	/**
	 * create serialized tree.
	 * 
	 * @param pagesMap
	 * @return
	 */
	private OperationBarSerializerManagerConfig createSerializerManager(
			Map<String, OperationBarPageConfig> pagesMap) {

		OperationBarSerializerManagerConfig serializedTree = new OperationBarSerializerManagerConfig(
				OperationBarSerializerUtils.DUMMY, OperationBarSerializerUtils.DUMMY_CODE);

		OperationBarSerializerPageConfig page = null;

		List<OperationBarSerializerPageConfig> pagesList = new ArrayList<OperationBarSerializerPageConfig>();
		Map<String, OperationBarSerializerPageConfig> serializedPagesMap = new HashMap<String, OperationBarSerializerPageConfig>();

		// Pages are visited in the source map's iteration order, which fixes their order in
		// pagesList and so in the written XML.
		for (OperationBarPageConfig pageConfig : pagesMap.values()) {

			page = createPage(pageConfig);

			pagesList.add(page);
			serializedPagesMap.put(page.getClientId(), page);
		}

		// Wrapping makes the map handed out through getConfig read-only; pagesList stays a plain
		// mutable ArrayList.
		serializedPagesMap = Collections.unmodifiableMap(serializedPagesMap);

		serializedTree.setPagesList(pagesList);
		serializedTree.setPagesMap(serializedPagesMap);

		return serializedTree;
	}

	/**
	 * Create page
	 * 
	 * @param pageConfig
	 * @return
	 */
	private OperationBarSerializerPageConfig createPage(
			OperationBarPageConfig pageConfig) {

		List<OperationBarSerializerComponentConfig> components = new ArrayList<OperationBarSerializerComponentConfig>();
		OperationBarSerializerPageConfig page = new OperationBarSerializerPageConfig();

		String clientId = pageConfig.getViewId();
		String id = createPageId(clientId);
		String formId = pageConfig.getFormId();

		// Fills components in place: non-separator buttons first, then at most one menu wrapper
		// node.
		createComponents(pageConfig.getButtonsList(),
				pageConfig.getMenusList(), components, formId);

		page.setClientId(clientId);
		page.setId(id);
		page.setTypeName(OperationBarSerializerUtils.WEB_PAGE_TYPE_NAME);
		page.setTypeCode(OperationBarSerializerUtils.WEB_PAGE_TYPE_CODE);

		// A page with neither buttons nor menus never gets the empty list attached.
		if (components != null && !components.isEmpty())
			page.setComponents(components);

		return page;
	}

	/**
	 * Create component nodes for the page's buttons and menus.
	 * 
	 * @param buttonsList
	 * @param menusList
	 * @param components
	 * @param formId
	 */
	private void createComponents(
			List<OperationBarButtonConfig> buttonsList,
			List<OperationBarMenuItemConfig> menusList,
			List<OperationBarSerializerComponentConfig> components,
			String formId) {

		// buttonsList must be non-null because it is iterated without a check, whereas a null or
		// empty menusList simply ends the method after the buttons.
		for (OperationBarButtonConfig buttonConfig : buttonsList) {

			if (!buttonConfig.isSeparator())
				createButtonComponent(buttonConfig, components);
		}

		if (menusList == null || menusList.isEmpty())
			return;

		// Menus are not added to the page directly; every top-level menu goes into the list this
		// call returns, which hangs under one wrapper node.
		List<OperationBarSerializerComponentConfig> subMenuList = createDummyMenuNode(
				components, formId);

		for (OperationBarMenuItemConfig menuConfig : menusList) {

			// Separators are skipped only at this level; nested items in createMenuItemComponent
			// are added without that check.
			if (!menuConfig.isSeparator())
				createMenuComponent(menuConfig, subMenuList, formId);
		}
	}

	private List<OperationBarSerializerComponentConfig> createDummyMenuNode(
			List<OperationBarSerializerComponentConfig> components, String formId) {

		List<OperationBarSerializerComponentConfig> subComponents = new ArrayList<OperationBarSerializerComponentConfig>();

		// The form id prefix follows the JSF form:child client id pattern; e.g. form "mainForm"
		// gives "mainForm:" followed by the JSCOOK_MENU_CID constant.
		String clientId = formId + ":" + OperationBarSerializerUtils.JSCOOK_MENU_CID;

		OperationBarSerializerComponentConfig menuNode = new OperationBarSerializerComponentConfig(
				clientId, OperationBarSerializerUtils.JSCOOK_MENU_CID,
				OperationBarSerializerUtils.JSCOOK_MENU_TYPE_NAME,
				OperationBarSerializerUtils.JSCOOK_MENU_TYPE_CODE);

		// The list is attached before it is filled, so the menus that createComponents adds later
		// through the returned reference appear under this node.
		menuNode.setComponents(subComponents);

		components.add(menuNode);

		return subComponents;
	}

	private void createButtonComponent(OperationBarButtonConfig buttonConfig,
			List<OperationBarSerializerComponentConfig> components) {

		OperationBarSerializerComponentConfig component = new OperationBarSerializerComponentConfig();

		// Buttons use their own id as clientId with no form prefix, unlike top-level menus.
		String clientId = buttonConfig.getId();
		String id = buttonConfig.getId();

		component.setClientId(clientId);
		component.setId(id);
		component
				.setTypeName(OperationBarSerializerUtils.BUTTON_TYPE_NAME);
		component.setTypeCode(OperationBarSerializerUtils.BUTTON_TYPE_CODE);

		String value = buttonConfig.getValue();

		// This may replace id with the localized label, while clientId keeps the raw button id
		// that the predefined-button fallback compares against.
		setComponentName(component, value);

		components.add(component);
	}

	private void createMenuComponent(OperationBarMenuItemConfig menuConfig,
			List<OperationBarSerializerComponentConfig> components, String formId) {

		List<OperationBarSerializerComponentConfig> subComponents = new ArrayList<OperationBarSerializerComponentConfig>();
		OperationBarSerializerComponentConfig component = new OperationBarSerializerComponentConfig();

		// E.g. form "mainForm" and menu id "reports" give clientId "mainForm:reports"; nested
		// items built below keep their bare id.
		String clientId = formId + ":" + menuConfig.getId();
		String id = menuConfig.getId();

		component.setClientId(clientId);
		component.setId(id);
		component
				.setTypeName(OperationBarSerializerUtils.MENU_ITEM_TYPE_NAME);
		component.setTypeCode(OperationBarSerializerUtils.MENU_ITEM_TYPE_CODE);

		String value = menuConfig.getValue();

		setComponentName(component, value);

		List<OperationBarMenuItemConfig> menuItemsList = menuConfig
				.getMenuItemsList();

		// Each child is built recursively to any depth, appended into subComponents in source
		// order.
		if (menuItemsList != null && !menuItemsList.isEmpty()) {
			for (OperationBarMenuItemConfig subMenuConfig : menuItemsList) {
				createMenuItemComponent(subMenuConfig, subComponents);
			}
		}

		// A menu without children gets no component list rather than an empty one.
		if (subComponents != null && !subComponents.isEmpty())
			component.setComponents(subComponents);

		components.add(component);
	}

	private void createMenuItemComponent(
			OperationBarMenuItemConfig menuConfig,
			List<OperationBarSerializerComponentConfig> subComponents) {

		List<OperationBarSerializerComponentConfig> childComponents = new ArrayList<OperationBarSerializerComponentConfig>();
		OperationBarSerializerComponentConfig component = new OperationBarSerializerComponentConfig();

		// Nested items use the bare id for both clientId and id, with no form prefix, and recurse
		// into their own children.
		String clientId = menuConfig.getId();
		String id = menuConfig.getId();

		component.setClientId(clientId);
		component.setId(id);
		component
				.setTypeName(OperationBarSerializerUtils.MENU_ITEM_TYPE_NAME);
		component.setTypeCode(OperationBarSerializerUtils.MENU_ITEM_TYPE_CODE);

		String value = menuConfig.getValue();

		setComponentName(component, value);

		List<OperationBarMenuItemConfig> menuItemsList = menuConfig
				.getMenuItemsList();

		if (menuItemsList != null && !menuItemsList.isEmpty()) {
			for (OperationBarMenuItemConfig subMenuConfig : menuItemsList) {
				createMenuItemComponent(subMenuConfig, childComponents);
			}
		}

		if (childComponents != null && !childComponents.isEmpty())
			component.setComponents(childComponents);

		subComponents.add(component);
	}

	private String createPageId(String viewId) {

		// lastIndexOf returns -1 when there is no slash, so the whole view id is kept; e.g.
		// "/pages/orders/list.xhtml" gives "list.xhtml" and "home" stays "home".
		int lastIndex = viewId.lastIndexOf('/');

		return viewId.substring(lastIndex + 1);
	}

	/**
	 * Set component name.
	 * 
	 * @param component
	 * @param value
	 */
	private void setComponentName(
			OperationBarSerializerComponentConfig component, String value) {

		try {

			// The global bundle is fetched on every call; if it cannot be found, the catch below
			// leaves the component unchanged.
			ResourceBundle globalResourceBundle = ResourceBundle.getBundle(
					OperationBarSerializerUtils.GLOBAL_BUNDLE_PARAM_NAME, arLocale);

			String nameValue = null;

			if (value != null && !value.isEmpty()) {

				// value carries both a bundle name and a key, which OperationBarSerializerUtils
				// splits apart; the bundle name picks the global or the module bundle.
				String name = OperationBarSerializerUtils.getBundleKey(value);
				String resourceName = OperationBarSerializerUtils
						.getBundleName(value);

				/*
				 * resourceName is globalResources so retrieve name value from global
				 * resources
				 */
				if (resourceName.equals(OperationBarSerializerUtils.GLOBAL_RESOURCES_KEY)) {
					nameValue = globalResourceBundle.getString(name);
				}
				/*
				 * resourceName is module resources so retrieve name value from module
				 * resources
				 */
				else {
					// moduleResourceBundle is null when no bundle parameter was given, so this
					// lookup then throws and the catch keeps the original id.
					nameValue = moduleResourceBundle.getString(name);
				}
			}
			/*
			 * Predefined buttons cases
			 */
			else {

				// Buttons with no value fall back to fixed global keys, whose casing the _KEY
				// constants keep.
				if (component.getClientId().equals(OperationBarSerializerUtils.ADD_BUTTON_ID)) {
					nameValue = globalResourceBundle.getString(OperationBarSerializerUtils.ADD_BUTTON_KEY);
				} else if (component.getClientId().equals(OperationBarSerializerUtils.EDIT_BUTTON_ID)) {
					nameValue = globalResourceBundle.getString(OperationBarSerializerUtils.EDIT_BUTTON_KEY);
				} else if (component.getClientId().equals(OperationBarSerializerUtils.DELETE_BUTTON_ID)) {
					nameValue = globalResourceBundle.getString(OperationBarSerializerUtils.DELETE_BUTTON_KEY);
				} else if (component.getClientId().equals(OperationBarSerializerUtils.SEARCH_BUTTON_ID)) {
					nameValue = globalResourceBundle.getString(OperationBarSerializerUtils.SEARCH_BUTTON_KEY);
				} else if (component.getClientId().equals(OperationBarSerializerUtils.CANCEL_SEARCH_BUTTON_ID)) {
					// A button with no value whose clientId matches none of these five ids gets no
					// label, so its id stays the raw button id.
					nameValue = globalResourceBundle.getString(OperationBarSerializerUtils.CANCEL_SEARCH_BUTTON_KEY);
				}
			}

			// The label overwrites id, not a separate name field; clientId is untouched, so
			// getPageConfig and clientId-based lookups are unaffected.
			if (nameValue != null)
				component.setId(nameValue);

		} catch (Exception e) {
			// Any lookup failure, such as a MissingResourceException for an absent key, leaves the
			// component as built instead of failing initialization.
			return;
		}
	}

	/**
	 * Write serialized tree to xml file.
	 * 
	 * @param serializedTree
	 * @param xmlFile
	 */
	private void writeDocument(OperationBarSerializerManagerConfig serializedTree,
			File xmlFile) {

		// Simple XML's Persister writes the whole tree into the given file.
		Serializer serializer = new Persister();

		try {
			serializer.write(serializedTree, xmlFile);
		} catch (Exception e) {
			// Write errors are only printed, so initialize still completes even when no XML file
			// results.
			e.printStackTrace();
		}
	}

	/**
	 * Create file.
	 * 
	 * @param filePath
	 * @return
	 * @throws IOException
	 */
	private File createFile(String filePath) throws IOException {

		File xmlFile = null;

		// Backslashes become forward slashes, e.g. C:\out\bars becomes C:/out/bars; the regex
		// "\\\\" matches one literal backslash.
		String baseFolderPath = filePath.replaceAll("\\\\", "/");

		File folder = new File(baseFolderPath);

		if (!folder.exists()) {// Create folder if not exists.

			// mkdir creates only the last folder, so when a parent is missing it returns false and
			// createNewFile below throws IOException, which initialize turns into a
			// ConfigException.
			folder.mkdir();
		}

		String fullFileName = baseFolderPath + "/"
				+ OperationBarSerializerUtils.SERILIZED_FILE_NAME;

		xmlFile = new File(fullFileName);

		// An existing file is reused as is, and writeDocument later writes the tree into it.
		if (!xmlFile.exists())
			xmlFile.createNewFile();

		return xmlFile;
	}
}
