/*
 * Holds one page entry of the operation bar XML: page-level attributes, a list of buttons and a
 * list of top-level menu items. Simple calls the @Validate method once the XML is read; it trims
 * attributes, requires a view id, a bean name and at least one button or menu, freezes the lists
 * and expands bean and resource placeholders. Package-private update must run after that; it
 * applies the manager's defaults, rejects duplicate ids and updates every button and menu item
 * with this page's bean, resource and selection count. terminate releases the child configs
 * afterwards.
 */
package com.ellavel.common.web.jsf.operationbar.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root
public class OperationBarPageConfig {

  private static final String VIEW_ID_REQUIRED = "Page view id required";
  private static final String BEAN_NAME_REQUIRED = "Page '%s', beanName required";
  private static final String NO_BUTTON_NO_MENU = "Page '%s', Operation bar must contain button or menu at least";
  private static final String BUTTON_ID_ALREADY_EXISTS = "Page '%s', Button id '%s' already exists";
  private static final String MENU_ID_ALREADY_EXISTS = "Page '%s', Menu id '%s' already exists";
  private static final String VIEW_ID = "viewId";
  private static final String BEAN_NAME = "beanName";
  private static final String RESOURCE_NAME = "resourceName";
  private static final String PAGE_TITLE = "pageTitle";
  private static final String LOCKING_ENTITY = "lockingEntity";
  private static final String BUTTONS_RENDERED = "buttonsRendered";
  private static final String MENU_RENDERED = "menuRendered";
  private static final String BUTTONS = "buttons";
  private static final String BUTTON = "button";
  private static final String MENU = "menu";
  private static final String FORM_ID = "formId";

  /**
   * Apply CSS hack for only main menu items, overrides the manager's value when set
   */
  @Attribute(name = "applyMainMenuItemsCSSHack", required = false)
  private String applyMainMenuItemsCSSHackString;

  /**
   * Effective flag computed in update from the page attribute string and the manager's value; it
   * stays false until update runs.
   */
  private boolean applyMainMenuItemsCSSHack;

  @Attribute(name = VIEW_ID, required = false)
  private String viewId;

  @Attribute(name = OperationBarUtils.RENDERED, required = false)
  private String rendered;

  @Attribute(name = BEAN_NAME, required = false)
  private String beanName;

  @Attribute(name = RESOURCE_NAME, required = false)
  private String resourceName;

  @Attribute(name = PAGE_TITLE, required = false)
  private String pageTitle;

  @Attribute(name = OperationBarUtils.SELECTION_COUNT, required = false)
  private String selectionCount;

  @Attribute(name = OperationBarUtils.RECORDS_COUNT, required = false)
  private String recordsCount;

  @Attribute(name = LOCKING_ENTITY, required = false)
  private String lockingEntity;

  @Attribute(name = BUTTONS_RENDERED, required = false)
  private String buttonsRendered;

  @Attribute(name = MENU_RENDERED, required = false)
  private String menuRendered;

  /**
   * Simple rejects the page when this attribute is absent; unlike the other attributes it is
   * neither trimmed nor expanded.
   */
  @Attribute(name = FORM_ID, required = true)
  private String formId;

  @ElementList(name = BUTTONS, required = false, entry = BUTTON)
  private List<OperationBarButtonConfig> buttonsList;

  /**
   * Top-level menu entries use the same element name as nested menu items.
   */
  @ElementList(name = MENU, required = false, entry = OperationBarMenuItemConfig.MENU_ITEM)
  private List<OperationBarMenuItemConfig> menusList;

  public boolean isApplyMainMenuItemsCSSHack() {
    return applyMainMenuItemsCSSHack;
  }

  public String getViewId() {
    return viewId;
  }

  public List<OperationBarButtonConfig> getButtonsList() {
    return buttonsList;
  }

  public List<OperationBarMenuItemConfig> getMenusList() {
    return menusList;
  }

  public String getBeanName() {
    return beanName;
  }

  public String getResourceName() {
    return resourceName;
  }

  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public String getRecordsCount() {
    return recordsCount;
  }

  public String getLockingEntity() {
    return lockingEntity;
  }

  public String getRendered() {
    return rendered;
  }

  public String getButtonsRendered() {
    return buttonsRendered;
  }

  public String getMenuRendered() {
    return menuRendered;
  }

  /**
   * Needs validate to have run first, because it iterates the lists that validate replaces with
   * non-null ones. A page attribute overrides the manager's CSS hack value; for example a manager
   * value of true and a page value of false give false, and a blank page value keeps true.
   */
  void update(boolean applyMainMenuItemsCSSHack, String selectionCountDefaultValue,
      String recordsCountDefaultValue, Map<String, OperationBarDefinitionConfig> definitionsMap) {
    // validate overriding managers value
    this.applyMainMenuItemsCSSHack =
        OperationBarUtils.validateApplyMainMenuItemsCSSHack(applyMainMenuItemsCSSHackString,
            applyMainMenuItemsCSSHack);
    // selectionCount
    if (selectionCount == null) {
      // validate already turned a blank attribute into null, so a page with selectionCount set to
      // spaces also gets the manager default, expanded with this page's bean and resource names.
      selectionCount =
          OperationBarUtils.replaceAttributePlaceHolders(selectionCountDefaultValue, beanName, resourceName);
    }
    // recordsCount
    if (recordsCount == null) {
      recordsCount =
          OperationBarUtils.replaceAttributePlaceHolders(recordsCountDefaultValue, beanName, resourceName);
    }
    // Button ids and menu ids use separate sets, so a button and a menu may share an id; only
    // repeats within one list throw.
    if (buttonsList.size() != 0) {
      HashSet<String> buttonsIds = new HashSet<String>();
      for (OperationBarButtonConfig buttonConfig : buttonsList) {
        String buttonId = buttonConfig.getId();
        if (buttonsIds.contains(buttonId)) {
          OperationBarUtils.throwConfigException(String.format(BUTTON_ID_ALREADY_EXISTS, viewId, buttonId));
          continue;
        }
        buttonsIds.add(buttonId);
        // update the button
        buttonConfig.update(beanName, resourceName, selectionCount, definitionsMap);
      }
    }
    // A duplicate menu id throws before that menu is updated or gets the CSS hack.
    if (menusList.size() != 0) {
      HashSet<String> menusIds = new HashSet<String>();
      for (OperationBarMenuItemConfig menuItemConfig : menusList) {
        String menuItemId = menuItemConfig.getId();
        if (menusIds.contains(menuItemId)) {
          OperationBarUtils.throwConfigException(String.format(MENU_ID_ALREADY_EXISTS, viewId, menuItemId));
          continue;
        }
        menusIds.add(menuItemId);
        // update the menu item
        updateMenuItem(menuItemConfig, beanName, resourceName, definitionsMap);
        // apply cssHack
        if (this.applyMainMenuItemsCSSHack) {
          // Only top-level menus get the hack; nested items keep their icons as configured.
          menuItemConfig.applyCSSHack();
        }
      }
    }
  }

  /**
   * Each child's terminate runs first (menu items recurse into their children), then the lists are
   * dropped, so the getters return null from then on.
   */
  void terminate() {
    if (buttonsList.size() != 0) {
      for (OperationBarButtonConfig buttonConfig : buttonsList) {
        buttonConfig.terminate();
      }
    }
    buttonsList = null;
    if (menusList.size() != 0) {
      for (OperationBarMenuItemConfig menuItemConfig : menusList) {
        menuItemConfig.terminate();
      }
    }
    menusList = null;
  }

  /**
   * Runs once when Simple finishes reading the element. The checks run in order, so a missing view
   * id is reported before a missing bean name, and later messages include the view id. Every
   * string attribute is then expanded through replaceAttributePlaceHolders, which also turns blank
   * values into null; resourceName is trimmed first so that blank text is not substituted into the
   * other attributes.
   */
  @Validate
  private void validate() {
    // overriding managers value
    applyMainMenuItemsCSSHackString = StringUtils.trimToNull(applyMainMenuItemsCSSHackString);
    // viewId
    viewId = StringUtils.trimToNull(viewId);
    if (viewId == null) {
      OperationBarUtils.throwConfigException(VIEW_ID_REQUIRED);
    }
    // beanName
    beanName = StringUtils.trimToNull(beanName);
    if (beanName == null) {
      OperationBarUtils.throwConfigException(String.format(BEAN_NAME_REQUIRED, viewId));
    }
    // pagetitle
    pageTitle = StringUtils.trimToNull(pageTitle);
    // lists
    if (buttonsList == null) {
      buttonsList = new ArrayList<OperationBarButtonConfig>();
    }
    if (menusList == null) {
      menusList = new ArrayList<OperationBarMenuItemConfig>();
    }
    // A page with neither buttons nor menus is refused, including one whose list elements were
    // present but empty.
    if (buttonsList.size() == 0 && menusList.size() == 0) {
      OperationBarUtils.throwConfigException(String.format(NO_BUTTON_NO_MENU, viewId));
    }
    // Unmodifiable
    buttonsList = Collections.unmodifiableList(buttonsList);
    // Callers can no longer add or remove entries; update still changes the entries themselves.
    menusList = Collections.unmodifiableList(menusList);
    // resourceName
    resourceName = StringUtils.trimToNull(resourceName);
    // update expressions
    // page title
    pageTitle = OperationBarUtils.replaceAttributePlaceHolders(pageTitle, beanName, resourceName);
    // selectionCount
    selectionCount =
        OperationBarUtils.replaceAttributePlaceHolders(selectionCount, beanName, resourceName);
    // recordsCount
    recordsCount =
        OperationBarUtils.replaceAttributePlaceHolders(recordsCount, beanName, resourceName);
    // Locking Entity
    lockingEntity =
        OperationBarUtils.replaceAttributePlaceHolders(lockingEntity, beanName, resourceName);
    // rendered
    rendered =
        OperationBarUtils.replaceAttributePlaceHolders(rendered, beanName, resourceName);
    // buttons rendered
    buttonsRendered =
        OperationBarUtils.replaceAttributePlaceHolders(buttonsRendered, beanName, resourceName);
    // menu rendered
    menuRendered =
        OperationBarUtils.replaceAttributePlaceHolders(menuRendered, beanName, resourceName);
  }

  /**
   * Depth-first: children are updated before their parent, at every level, and all of them get the
   * page's selection count, not the manager's default.
   */
  private void updateMenuItem(OperationBarMenuItemConfig menuItemConfig, String beanName,
      String resourceName, Map<String, OperationBarDefinitionConfig> definitionsMap) {
    // children
    List<OperationBarMenuItemConfig> children = menuItemConfig.getMenuItemsList();
    // The children list is never null here, because the menu item's trim or doValidation replaces
    // a missing list with an empty one.
    for (OperationBarMenuItemConfig childMenuItemConfig : children) {
      updateMenuItem(childMenuItemConfig, beanName, resourceName, definitionsMap);
    }
    // update the menu item
    menuItemConfig.update(beanName, resourceName, selectionCount, definitionsMap);
  }

  /**
   * The only setter besides setPageTitle; it overwrites the value read from XML.
   */
  public void setFormId(String formId) {
    this.formId = formId;
  }
  public String getFormId() {
    return formId;
  }
}
