/*
 * Static helpers shared by the operation bar configuration and its runtime. Configuration code
 * uses them to expand the bean and resource tokens in attribute strings, to raise ConfigException
 * and to parse the CSS hack flag. Runtime code reaches the current JSF view and its expressions
 * through thin wrappers over JSFHelper, escapes text for JavaScript, reads an action event's param
 * child and works out a boolean selection status from two expressions.
 */
package com.ellavel.common.web.jsf.operationbar.config;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;
import javax.faces.webapp.UIComponentTag;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public final class OperationBarUtils {

  public static final String ACTION_AND_ACTION_LISTENER_CONFLICT =
      "action and actionListener conflict, you can use only one of them";

  public static final String INVALID_APPLY_MAIN_MENU_ITEMS_CSS_HACK =
      "Operation bar manager, invalid applyMainMenuItemsCSSHack value '%s'";

  /**
   * Token replaced by the page's bean name in every expanded attribute.
   */
  private static final String BEAN_NAME_CONFIG_KEY = "$myBean$";

  /**
   * Token replaced by the page's resource name, but only when the page defines one.
   */
  private static final String RESOURCE_NAME_CONFIG_KEY = "$myResource$";
  // CONSTANTS

  public static final String SELECTION_COUNT = "selectionCount";
  public static final String RECORDS_COUNT = "recordsCount";

  public static final String ID = "id";
  public static final String SEPARATOR = "separator";
  public static final String AJAX = "ajax";
  public static final String SELECTION = "selection";
  public static final String LOCKING_METHOD = "lockingMethod";
  public static final String ON_CLICK = "onclick";
  public static final String ON_BLUR = "onblur";
  public static final String ACTION = "action";
  public static final String ACTION_LISTENER = "actionListener";
  public static final String DISABLED = "disabled";
  public static final String RENDERED = "rendered";
  public static final String VALUE = "value";
  public static final String IMMEDIATE = "immediate";
  public static final String PARAM = "param";
  public static final String TITLE = "title";
  public static final String BINDING = "binding";
  public static final String AJAX_ATTR_PRE_STRING = "ajax_";
  public static final String AJAX_SINGLE = "ajaxSingle";
  public static final String RE_RENDER = "reRender";
  public static final String ON_COMPLETE = "oncomplete";
  public static final String ON_SUBMIT = "onsubmit";
  public static final String STYLE_CLASS = "styleClass";
  public static final String DISABLED_STYLE_CLASS = "disabledStyleClass";
  public static final String HOVER_STYLE_CLASS = "hoverStyleClass";
  public static final String ICON = "icon";

  /**
   * Selection values compared case-insensitively by getSelectionStatus.
   */
  public static final String VALUE_NONE = "none";
  public static final String SELECTION_VALUE_SINGLE = "single";
  public static final String SELECTION_VALUE_MULTI = "multi";
  public static final String DEF_VALUE = "";

  /**
   * Configuration key of the CSS hack applied to main menu items only
   */
  public static final String APPLY_MAIN_MENU_ITEMS_CSS_HACK = "applyMainMenuItemsCSSHack";

  /**
   * Private so that the class is only used through its static members.
   */
  private OperationBarUtils() {
    // final class
  }

  /**
   * For example, " #{$myBean$.rows} " with bean orders gives #{orders.rows}. A null or blank
   * attribute returns null. A null resource name leaves $myResource$ in the text. beanName must
   * not be null, because String.replace rejects null; page configs guarantee it through validate.
   */
  public static String replaceAttributePlaceHolders(String attribute, String beanName,
      String resourceName) {
    // remove white spaces
    attribute = StringUtils.trimToNull(attribute);
    if (attribute == null) {
      return null;
    }
    // update beanName
    attribute = attribute.replace(BEAN_NAME_CONFIG_KEY, beanName);
    if (resourceName == null) {
      return attribute;
    }
    // update resourceName
    return attribute.replace(RESOURCE_NAME_CONFIG_KEY, resourceName);
  }

  /**
   * get the current faces context
   */
  public static FacesContext getContext() {
    return FacesContext.getCurrentInstance();
  }

  /**
   * return jsp page Id, the view id binding ends with .jsf so we need to change it to .jsp, this is
   * a hack
   */
  public static String getViewId() {
    // For example, /orders/list.jsf becomes /orders/list.jsp; every occurrence of .jsf in the id
    // is replaced, not only the suffix.
    String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId();
    // we use .jsf but we need .jsp in config
    return viewId.replace(".jsf", ".jsp");
  }

  /**
   * This and the following binding helpers only delegate to JSFHelper, so any change in behaviour
   * belongs there.
   */
  public static Object getValue(String valueBindingString) {
    return JSFHelper.getValue(valueBindingString);
  }

  public static Object getValueByExp(String valueBindingExpression) {
    return JSFHelper.getValueByExp(valueBindingExpression);
  }

  public static ValueBinding getValueBindingByExp(String valueBindingExpression) {
    return JSFHelper.getValueBindingByExp(valueBindingExpression);

  }

  public static void setComponentAttribute(UIComponent component, String attrKey, Object attrValue) {
    JSFHelper.setComponentAttribute(component, attrKey, attrValue);
  }

  public static MethodBinding getMethodBindingByExp(String methodBindingExpression) {
    return JSFHelper.getMethodBindingByExp(methodBindingExpression);
  }

  public static MethodBinding getListenerBindingByExp(String methodBindingExpression) {
    return JSFHelper.getListenerBindingByExp(methodBindingExpression);
  }

  public static String escapeJavaScript(String text) {
    // Value-binding expressions are returned as they are, because escaping them would stop JSF
    // from evaluating them.
    if (UIComponentTag.isValueReference(text)) {
      return text;
    }
    return StringEscapeUtils.escapeEcmaScript(text);
  }

  /**
   * Never returns normally; statements after a call to it are reached only if this body changes.
   */
  public static void throwConfigException(String message) {
    throw new ConfigException(message);
  }

  /**
   * Traced cases: a null, blank or none selection gives false; a count of 0 gives true; single
   * with a count of 2 gives true; single with 1, or multi with any positive count, gives false.
   * The count expression must evaluate to a non-null Integer, because the value is cast and
   * unboxed.
   */
  public static boolean getSelectionStatus(String selectionExp, String selectionCountExp) {
    // get selection value
    String selection = StringUtils.trimToNull((String) JSFHelper.getValueByExp(selectionExp));
    if (selection == null || selection.equalsIgnoreCase(VALUE_NONE)) {
      return false;
    }
    // get selection Count
    int selectionCount = (Integer) getValueByExp(selectionCountExp);
    if (selectionCount == 0) {
      return true;
    }
    // we have at least one select
    // single selection
    if (selection.equalsIgnoreCase(SELECTION_VALUE_SINGLE) && selectionCount > 1) {
      return true;
    }
    // multi selection, we may have one or more (we don't care)
    return false;
  }

  /**
   * Get Command Event param
   * 
   * @param e
   *          the ActionEvent
   */
  public static UIParameter getParam(ActionEvent e) {
    // Returns null when the event's component has no parameter named param.
    Map<String, UIParameter> params = JSFHelper.getParams(e);
    return params.get(PARAM);
  }

  /**
   * validate applyMainMenuItemsCSSHack configuration string value
   */
  public static boolean validateApplyMainMenuItemsCSSHack(String value, boolean defaultValue) {
    // remove whitespaces
    value = StringUtils.trimToNull(value);
    // Blank keeps the caller's default. Otherwise "true" or "false", in any case; any other text
    // is refused.
    if (value == null) {
      return defaultValue;
    }
    // value exists, should be valid
    try {
      // BooleanUtils throws IllegalArgumentException when the text matches neither word;
      // lowercasing first lets TRUE or False through.
      return BooleanUtils.toBoolean(value.toLowerCase(), "true", "false");
    } catch (Exception e) {
      // For example, the value yes yields a ConfigException whose message quotes the trimmed yes.
      throwConfigException(String.format(INVALID_APPLY_MAIN_MENU_ITEMS_CSS_HACK, value));
      return false;
    }
  }
}
