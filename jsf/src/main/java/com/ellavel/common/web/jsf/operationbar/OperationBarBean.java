/*
 * Builds and holds a page's operation-bar components from the page config that OperationBarManager
 * keeps per view id. These are a grid of buttons, a JSCookMenu, and a hidden panel of buttons that
 * menu items trigger. OperationBarPhaseListener calls isPageContainsBar, which loads pageConfig,
 * and then render. render rebuilds everything when the view changes, or only the menu when the
 * same view renders again. The render checks and config lookups read pageConfig, so they expect
 * one of those two calls to have run for the current view. Each menu item that has an action is
 * wired by client id to a hidden button, whose action it fires.
 */
package com.ellavel.common.web.jsf.operationbar;

import com.ellavel.common.factory.Factory;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarButtonConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarComponentConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarMenuItemConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarPageConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarUtils;
import com.ellavel.common.web.jsf.shared.ConstantMethodBinding;

import java.util.List;
import java.util.Map;

import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;

import org.ajax4jsf.ajax.html.HtmlAjaxSupport;
import org.apache.commons.lang3.StringUtils;
import org.apache.myfaces.component.html.ext.HtmlPanelGrid;
import org.apache.myfaces.component.html.ext.HtmlPanelGroup;
import org.apache.myfaces.custom.navmenu.jscookmenu.HtmlCommandJSCookMenu;

public class OperationBarBean {
	private static final String BEAN_NAME			= "OperationBar";
	private static final String FORCE_ID			= "forceId";
	private static final String BUTTON_ID_SUFFIX	= "_btn";
	private static final String AJAX_SUPPORT_ID_SUFFIX = "_ajax";

	/**
	 * The backslash-escaped quotes wrap the hidden button id inside the generated script call.
	 */
	private static final String MENU_ITEM_ACTION = "javascript:callMenuItemAction(\\'%s\\')";
	/**
	 * Shared by every bean instance and resolved once when the class loads.
	 */
	private static final OperationBarManager operationBarManager = (OperationBarManager)Factory.getInstance(OperationBarManager.class);

	private OperationBarPageConfig pageConfig;
	private HtmlPanelGrid buttonsContainer;
	private HtmlCommandJSCookMenu menu;
	private HtmlPanelGroup hiddenContainer;
	/**
	 * Together with oldViewId, decides in initialize whether the components for the current view
	 * already exist.
	 */
	private boolean intialized;
	private String oldViewId;

	/* Exposed methods */
	public static OperationBarBean getInstance() {
		return (OperationBarBean)OperationBarUtils.getValue(BEAN_NAME);
	}

	/**
	 * Reloads pageConfig for the current view on every call; a null config means the view has no
	 * bar.
	 */
	public boolean isPageContainsBar() {
		initPageConfig();
		return (pageConfig != null);
	}

	public boolean isPageBarRendered() {
		// A bar set as rendered still stays hidden unless it has at least one button or menu item
		// to show.
		return getBooleanValue(pageConfig.getRendered()) && (isButtonsRendered() || isMenuRendered());
	}

	public String getPageTitle() {
		// The page title falls back to the #{pageTitle} expression and then to an empty string.
		// The resolved text is stored back into the config.
		Object pageTitle = OperationBarUtils.getValueByExp(pageConfig.getPageTitle());
		// if there is no page title then search for pageTitle variable
		if(pageTitle == null) {
			pageTitle = OperationBarUtils.getValueByExp("#{pageTitle}");
			if(pageTitle == null)
				pageTitle = "";
			pageConfig.setPageTitle(pageTitle.toString());
		}
		return pageTitle.toString();
	}

	public boolean isRecordsCountRendered() {
		return (pageConfig.getRecordsCount() != null);
	}

	public String getRecordsCount() {
		// A null result from the count expression is shown as "0".
		Object count = OperationBarUtils.getValueByExp(pageConfig.getRecordsCount());
		if(count == null)
			return "0";
		return count.toString();
	}

	public boolean isButtonsRendered() {
		List<OperationBarButtonConfig> buttons = pageConfig.getButtonsList();

		// Needs a non-empty list; an unset buttonsRendered value counts as true through
		// getBooleanValue.
		return (buttons != null) &&
			   (buttons.size() != 0) &&
			   getBooleanValue(pageConfig.getButtonsRendered());
	}

	public boolean isMenuRendered() {
		List<OperationBarMenuItemConfig> menus = pageConfig.getMenusList();
		return (menus != null) &&
			   (menus.size() != 0) &&
			   getBooleanValue(pageConfig.getMenuRendered());
	}

	public void setButtonsContainer(HtmlPanelGrid buttonsContainer) {
		this.buttonsContainer = buttonsContainer;
	}

	public HtmlPanelGrid getButtonsContainer() {
		return this.buttonsContainer;
	}

	public void setMenu(HtmlCommandJSCookMenu menu) {
		this.menu = menu;
	}

	public HtmlCommandJSCookMenu getMenu() {
		return this.menu;
	}

	public void setHiddenContainer(HtmlPanelGroup hiddenContainer) {
		this.hiddenContainer = hiddenContainer;
	}

	public HtmlPanelGroup getHiddenContainer() {
		return this.hiddenContainer;
	}

	public void setIntialized(boolean intialized) {
		this.intialized = intialized;
	}

	public boolean isIntialized() {
		return this.intialized;
	}

	public void setOldViewId(String oldPageViewId) {
		this.oldViewId = oldPageViewId;
	}

	public String getOldViewId() {
		return this.oldViewId;
	}

	/**
	 * Operational Methods
	 */

	public void render() {
		// Order matters: initialize reads pageConfig, so pageConfig must be refreshed first.
		initPageConfig();
		initialize();
	}

	public OperationBarButtonConfig getButtonConfig(String buttonId) {
		// Linear search by configured id that returns null when nothing matches; HtmlCommandButton
		// uses it to find its own config.
		for (OperationBarButtonConfig config : pageConfig.getButtonsList()) {
			if(config.getId().equals(buttonId))
				return config;
		}
		return null;	
	}
	
	public OperationBarMenuItemConfig getMenuItemConfig(String menuId) {
		// Searches top-level items only; nested items are resolved through their parent's config
		// in UINavigationMenuItem.
		for (OperationBarMenuItemConfig config : pageConfig.getMenusList()) {
			if(config.getId().equals(menuId))
				return config;
		}
		return null;		
	}
	
	/**
	 * private methods
	 */

	private void initPageConfig() {
		pageConfig = operationBarManager.getPageConfig(OperationBarUtils.getViewId());
	}

	private void initialize() {
		String viewId = OperationBarUtils.getViewId();
		// When the same view renders again (compared case-insensitively), the buttons and hidden
		// buttons are kept. Only the menu children are rebuilt, and false is passed so no
		// duplicate hidden buttons are added.
		if( viewId.equalsIgnoreCase(oldViewId) && intialized ) {
			// just modify menu
			menu.getChildren().clear();
			if(isMenuRendered())
				initMenu(false);
			return;
		}
		// create all the components
		oldViewId = viewId;
		intialized = true;

		// The hidden container must exist before initMenu, because menu items with actions add
		// their buttons to it.
		hiddenContainer = new HtmlPanelGroup();
        buttonsContainer = new HtmlPanelGrid();
        initButtons();

        menu = new HtmlCommandJSCookMenu();
        initMenu(true);
    }

    @SuppressWarnings("unchecked")
	private void initButtons() {
    	List<OperationBarButtonConfig> buttonsList = pageConfig.getButtonsList();

        if (buttonsList != null && buttonsList.size() > 0){
            // Sets one column per entry, separators included, so the grid lays every entry out in
            // a single row.
            buttonsContainer.setColumns(buttonsList.size());
            List buttonsContainerChildrenList = buttonsContainer.getChildren();
            for (OperationBarButtonConfig buttonConfig : buttonsList) {
            	if(buttonConfig.isSeparator())
            		buttonsContainerChildrenList.add(createButtonsSeparator(buttonConfig));
            	else
            		buttonsContainerChildrenList.add(createButton(buttonConfig));
            }
        }
    }

    @SuppressWarnings("unchecked")
	private void initMenu(boolean createButtons){
    	List<OperationBarMenuItemConfig> menuItemsList = pageConfig.getMenusList();

    	if (menuItemsList != null && menuItemsList.size() > 0) {
    		List menuChildrenList = menu.getChildren();
            for (OperationBarMenuItemConfig menuItemConfig : menuItemsList) {
            	// Top-level separators are skipped; separators are only built inside submenus.
            	if(menuItemConfig.isSeparator())
            		continue;

            	menuChildrenList.add(createMenuItem(menuItemConfig,createButtons));
            }
		}
    }

    private HtmlCommandButton createButton(OperationBarButtonConfig buttonConfig) {
    	return (HtmlCommandButton) createButton(buttonConfig,buttonConfig.getId(),true);
    }

    @SuppressWarnings("unchecked")
	private UIComponent createButtonsSeparator(OperationBarButtonConfig buttonConfig) {
    	HtmlPanelGroup separator = new HtmlPanelGroup();
    	separator.getAttributes().put(FORCE_ID, Boolean.TRUE);
    	OperationBarUtils.setComponentAttribute(separator, "id", buttonConfig.getId());
    	OperationBarUtils.setComponentAttribute(separator,
    									   "styleClass", buttonConfig.getStyleClass());
    	OperationBarUtils.setComponentAttribute(separator,
    									   "rendered", buttonConfig.getRendered());
    	return separator;
    }

    @SuppressWarnings("unchecked")
	private UINavigationMenuItem createMenuItem(OperationBarMenuItemConfig menuItemConfig,
    		boolean createMenuButtons) {

    	UINavigationMenuItem menuItem = new UINavigationMenuItem();

    	OperationBarUtils.setComponentAttribute(menuItem, "id", menuItemConfig.getId());
    	OperationBarUtils.setComponentAttribute(menuItem, "itemLabel", menuItemConfig.getValue());
    	OperationBarUtils.setComponentAttribute(menuItem, "icon", menuItemConfig.getIcon());
    	OperationBarUtils.setComponentAttribute(menuItem, "itemDescription", menuItemConfig.getTitle());
    	OperationBarUtils.setComponentAttribute(menuItem, "itemDisabled", menuItemConfig.getDisabled());
    	OperationBarUtils.setComponentAttribute(menuItem, "rendered", menuItemConfig.getRendered());

    	if(menuItemConfig.isDoingAction()) {
    		// The button id is the menu item's client id plus "_btn", so client id "save" gives
    		// "save_btn". forceId keeps that id unprefixed when the button renders.
    		String buttonId = menuItem.getClientId(OperationBarUtils.getContext()) + BUTTON_ID_SUFFIX;
    		setMenuItemAction(menuItem, buttonId);
    		if(createMenuButtons) {
            	org.apache.myfaces.component.html.ext.HtmlCommandButton button = createButton(
            			menuItemConfig,buttonId,false);
            	button.getAttributes().put(FORCE_ID,Boolean.TRUE);

            	hiddenContainer.getChildren().add(button);
    		}
    	}

    	@SuppressWarnings("unchecked")
		List<OperationBarMenuItemConfig> childrenConfigList = menuItemConfig.getMenuItemsList();
    	// Child items are built recursively with the same createMenuButtons flag, so nested action
    	// items also get hidden buttons on a full build.
    	if(childrenConfigList != null) {
    		@SuppressWarnings("unchecked")
			List menuItemChildrenList = menuItem.getChildren();
    		for (OperationBarMenuItemConfig childConfig : childrenConfigList) {
            	if(childConfig.isSeparator())
                		menuItemChildrenList.add(createMenuSeparator(childConfig));
                else
                    	menuItemChildrenList.add(createMenuItem(childConfig,createMenuButtons));
    		}
    	}

    	return menuItem;
    }

    private UINavigationMenuItem createMenuSeparator(OperationBarMenuItemConfig menuItemConfig) {
    	UINavigationMenuItem menuSplitItem = new UINavigationMenuItem();
    	menuSplitItem.setSplit(true);

    	OperationBarUtils.setComponentAttribute(menuSplitItem, "id", menuItemConfig.getId());
    	OperationBarUtils.setComponentAttribute(menuSplitItem,
    			"rendered", menuItemConfig.getRendered());
    	return menuSplitItem;
    }

    @SuppressWarnings("unchecked")
	private org.apache.myfaces.component.html.ext.HtmlCommandButton createButton(
        OperationBarComponentConfig buttonConfig, String buttonId, boolean createCustomButton) {

    	org.apache.myfaces.component.html.ext.HtmlCommandButton button = null;
    	// Bar buttons use the custom subclass, which derives its state from config. Hidden menu
    	// buttons use the plain MyFaces button.
    	if(createCustomButton)
    		button = new HtmlCommandButton();
    	else
    		button = new org.apache.myfaces.component.html.ext.HtmlCommandButton();

        //set simple button properties
        OperationBarUtils.setComponentAttribute(button, "id", buttonId);
        setComponentAttributes(button, buttonConfig.getAttributesMap());
        // A blank or missing value is forced to an empty label. Otherwise the button keeps
        // whatever the attribute settings gave it.
        String value = StringUtils.trimToNull(buttonConfig.getValue());
        if(value == null)
        	button.setValue("");


        UIComponent parent;

        String action = buttonConfig.getAction();
        String actionListener = buttonConfig.getActionListener();
        // With neither an action nor a listener, the button has no server binding and is returned
        // as it is.
        if(action == null && actionListener == null)
        	return button;


        parent = button;
        // For ajax buttons, the binding goes on an ajax support child that fires on onclick with
        // default handling disabled. That child uses its own client id as its events queue.
        if(buttonConfig.isAjax()) { // create ajax support
			HtmlAjaxSupport ajaxSupport = new HtmlAjaxSupport();
			ajaxSupport.setId(buttonConfig.getId() + AJAX_SUPPORT_ID_SUFFIX);
			ajaxSupport.setEventsQueue(ajaxSupport.getClientId(OperationBarUtils.getContext()));
			ajaxSupport.setEvent("onclick");
			ajaxSupport.setDisableDefault(true);

			setComponentAttributes(ajaxSupport, buttonConfig.getAjaxAttributesMap());
			button.getChildren().add(ajaxSupport);
			ajaxSupport.setParentProperties(button);

			parent = ajaxSupport;
		}

    	boolean listener = false;
        // An action takes precedence. With only a listener, a "param" UIParameter holding the
        // config's param is added to the binding target, and a listener binding is used instead.
        if(action == null) {
        	listener = true;
        	action = actionListener;
        	addComponentParameter(parent, "param", buttonConfig.getParam(), false);
        }

        ActionSource actionSource = (ActionSource)parent;
    	if(listener) {
    		actionSource.setActionListener(
    				OperationBarUtils.getListenerBindingByExp(action));
        }
    	else {
			actionSource.setAction(
					OperationBarUtils.getMethodBindingByExp(action));

        }

        return button;
    }

    @SuppressWarnings("unchecked")
	private void setComponentAttributes(UIComponent component, Map<String,String> attributesMap) {
    	if(attributesMap == null)
    		return;

    	for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
    		OperationBarUtils.setComponentAttribute(component,entry.getKey(),entry.getValue());
		}
    }

    private void setMenuItemAction(UINavigationMenuItem menuItem, String buttonId) {
    	menuItem.setAction(new ConstantMethodBinding(String.format(MENU_ITEM_ACTION, buttonId)));
    }

	private Boolean getBooleanValue(String stringValue) {
		// A missing setting counts as true. Otherwise the expression result is parsed, so anything
		// other than "true" (ignoring case) is false.
		if(stringValue == null)
			return true;
		return Boolean.parseBoolean(
				OperationBarUtils.getValueByExp(stringValue).toString());
	}

	@SuppressWarnings({"unchecked","unused"})
	private void addComponentParameter(UIComponent component,
			String paramName, Object paramValue, boolean directValue) {
		UIParameter param = new UIParameter();
		param.setName(paramName);
		// When directValue is true, the object is stored as is. Otherwise it is applied like the
		// other configured attributes.
		if(directValue)
			param.setValue(paramValue);
		else
			OperationBarUtils.setComponentAttribute(param, "value", paramValue);
		component.getChildren().add(param);
	}

}
