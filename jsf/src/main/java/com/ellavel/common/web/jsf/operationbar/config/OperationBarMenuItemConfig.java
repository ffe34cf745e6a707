/*
 * Holds one operation bar menu item read from XML: an optional icon plus nested child items of the
 * same type, on top of the fields of its parent component config. Each lifecycle override calls
 * the superclass version first and then handles the icon or the children. trim normalizes,
 * applyDefinition fills a missing icon, doValidation rejects duplicate child ids, update expands
 * placeholders in the icon, build publishes it into attributesMap, and terminate releases the
 * subtree.
 */
package com.ellavel.common.web.jsf.operationbar.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class OperationBarMenuItemConfig extends OperationBarComponentConfig {

  private static final String ID_ALREADY_EXISTS = "Menu item id '%s' already exists";
  private static final String MENU_ITEMS = "menuItems";
  public static final String MENU_ITEM = "menuItem";
  public static final String ITEM_LABEL = "itemLabel";
  public static final String ITEM_DESCRIPTION = "itemDescription";
  public static final String ITEM_DISABLED = "itemDisabled";

  @Attribute(name = OperationBarUtils.ICON, required = false)
  private String icon;

  @ElementList(name = MENU_ITEMS, required = false, entry = MENU_ITEM)
  private List<OperationBarMenuItemConfig> menuItemsList;

  public String getIcon() {
    return icon;
  }

  public List<OperationBarMenuItemConfig> getMenuItemsList() {
    return menuItemsList;
  }

  /**
   * Linear search over direct children only, matching ids with equals; returns null when no child
   * matches, and needs a non-null list, which trim and doValidation provide.
   */
  public OperationBarMenuItemConfig getConfig(String menuId) {
    for (OperationBarMenuItemConfig config : menuItemsList) {
      if (config.getId().equals(menuId)) {
        return config;
      }
    }
    return null;
  }

  @Override
  protected void trim() {
    super.trim();
    // Blank icon text becomes null, so applyDefinition's null check treats it as absent.
    icon = StringUtils.trimToNull(icon);
    // An empty list lets the lookup and termination loops run without null checks.
    if (menuItemsList == null) {
      menuItemsList = new ArrayList<OperationBarMenuItemConfig>();
    }
  }

  @Override
  protected void applyDefinition(OperationBarDefinitionConfig definition) {
    super.applyDefinition(definition);
    // icon
    if (icon == null) {
      icon = definition.getIcon();
    }
  }

  @Override
  protected void doValidation() {
    super.doValidation();
    // Separators carry no children, so the duplicate-id check is skipped.
    if (separator) {
      return;
    }
    if (menuItemsList == null) {
      menuItemsList = new ArrayList<OperationBarMenuItemConfig>();
    }
    if (menuItemsList.size() == 0) {
      return;
    }
    // Ids seen so far among direct children; for children a, b, a the third entry throws a
    // ConfigException naming a.
    HashSet<String> menuItemsIds = new HashSet<String>();
    for (OperationBarMenuItemConfig menuItemConfig : menuItemsList) {
      String menuItemId = menuItemConfig.getId();
      if (menuItemsIds.contains(menuItemId)) {
        // this should not happen its a programming
        // error
        menuItemsIds = null;
        OperationBarUtils.throwConfigException(String.format(ID_ALREADY_EXISTS, menuItemId));
        continue;
      }
      menuItemsIds.add(menuItemId);
    }
  }

  @Override
  protected void update(String beanName, String resourceName, String selectionCountDefaultValue) {
    super.update(beanName, resourceName, selectionCountDefaultValue);
    // Replaces the bean and resource tokens in the icon; the selection count default is used only
    // by the superclass.
    icon = OperationBarUtils.replaceAttributePlaceHolders(icon, beanName, resourceName);
  }

  @Override
  protected void build() {
    super.build();
    if (icon != null) {
      // No ICON key is put in the map when the item has no icon.
      attributesMap.put(OperationBarUtils.ICON, icon);
    }
  }

  @Override
  void terminate() {
    super.terminate();
    if (menuItemsList.size() != 0) {
      // Recurses so that every descendant item is terminated before the list is dropped.
      for (OperationBarMenuItemConfig menuItemConfig : menuItemsList) {
        menuItemConfig.terminate();
      }
    }
    menuItemsList = null;
  }

  void applyCSSHack() {
    // Separators and items with an explicit icon are left unchanged; an item with id save and no
    // icon gets CSS{save}.
    if (!isSeparator() && icon == null) {
      // special icon, load it from css
      icon = String.format("CSS{%s}", id);
    }
  }
}
