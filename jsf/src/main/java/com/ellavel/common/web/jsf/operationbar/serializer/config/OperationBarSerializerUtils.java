/*
 * Shared constants and static helpers for the operation bar serializer. The constants name the XML
 * elements and attributes used by the config classes. They also give fixed type names and numeric
 * type codes for pages, buttons, menus and menu items, the ids and bundle keys of standard
 * buttons, and parameter and file names. The helpers read the current JSF request state and
 * delegate value, method and listener bindings to JSFHelper. They also split a bundle expression
 * into its bundle name and key.
 */
package com.ellavel.common.web.jsf.operationbar.serializer.config;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;

import org.apache.commons.lang3.StringUtils;

public final class OperationBarSerializerUtils {

    public static final String DUMMY = "dummy";
    public static final String PAGES = "pages";
    public static final String PAGE = "page";
    public static final String COMPONENT = "component";

    public static final String CID = "cid";
    public static final String ID = "id";
    public static final String TYPE_NAME = "typeName";
    public static final String TYPE_CODE = "typeCode";

    private static final String RESOURCE_NAME_CONFIG_KEY = "$myResource$";
    public static final String PARAM = "param";

    public static final String DEF_VALUE = "";
    public static final Long DUMMY_CODE = 0L;

    public static final String WEB_PAGE_TYPE_NAME = "WebPage";
    public static final Long WEB_PAGE_TYPE_CODE = 1L;

    public static final String JSCOOK_MENU_CID = "Menu";
    public static final String BUTTON_TYPE_NAME = "com.ellavel.common.web.jsf.operationbar.HtmlCommandButton";
    public static final String JSCOOK_MENU_TYPE_NAME = "org.apache.myfaces.custom.navmenu.jscookmenu.HtmlCommandJSCookMenu";
    public static final String MENU_ITEM_TYPE_NAME = "com.ellavel.common.web.jsf.operationbar.UINavigationMenuItem";

    public static final Long BUTTON_TYPE_CODE = 50L;
    public static final Long JSCOOK_MENU_TYPE_CODE = 14L;
    public static final Long MENU_ITEM_TYPE_CODE = 51L;

    public static final String GLOBAL_RESOURCES_KEY = "globalResources";

    public static final String ADD_BUTTON_ID = "addButton";
    public static final String EDIT_BUTTON_ID = "editButton";
    public static final String DELETE_BUTTON_ID = "deleteButton";
    public static final String SEARCH_BUTTON_ID = "searchButton";
    public static final String CANCEL_SEARCH_BUTTON_ID = "cancelSearchButton";
    public static final String ADD_BUTTON_KEY = "addButton";
    public static final String EDIT_BUTTON_KEY = "EditButton";
    public static final String DELETE_BUTTON_KEY = "DeleteButton";
    public static final String SEARCH_BUTTON_KEY = "SearchButton";
    public static final String CANCEL_SEARCH_BUTTON_KEY = "cancelsearch";

    public static final String GENERATE_XML_PARAM_NAME = "generateXmlFile";
    public static final String BUNDLE_PARAM_NAME = "bundle";
    public static final String FILE_PATH_PARAM_NAME = "filePath";
    public static final String GLOBAL_BUNDLE_PARAM_NAME = "com.ellavel.jsfbase.csc.msgresources.global";
    public static final String SERILIZED_FILE_NAME = "seralizedOperationBar.xml";

    /**
     * The private constructor stops this constants-and-helpers class from being instantiated.
     */
    private OperationBarSerializerUtils() {
    }


    /**
     * Returns null when called outside a JSF request thread.
     */
    public static FacesContext getContext() {
        return FacesContext.getCurrentInstance();
    }


    /**
     * Requires a view root. String.replace swaps every ".jsf" occurrence, so "/orders/list.jsf"
     * becomes "/orders/list.jsp".
     */
    public static String getViewId() {
        String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId();
        return viewId.replace(".jsf", ".jsp");
    }


    public static Object getValue(String valueBindingString) {
        return JSFHelper.getValue(valueBindingString);
    }


    public static Object getValueByExp(String valueBindingExpression) {
        return JSFHelper.getValueByExp(valueBindingExpression);
    }


    public static ValueBinding getValueBindingByExp(String valueBindingExpression) {
        return JSFHelper.getValueBindingByExp(valueBindingExpression);
    }


    public static void setComponentAttribute(UIComponent component, String attrKey,
                                             Object attrValue) {
        JSFHelper.setComponentAttribute(component, attrKey, attrValue);
    }


    public static MethodBinding getMethodBindingByExp(String methodBindingExpression) {
        return JSFHelper.getMethodBindingByExp(methodBindingExpression);
    }


    public static MethodBinding getListenerBindingByExp(String methodBindingExpression) {
        return JSFHelper.getListenerBindingByExp(methodBindingExpression);
    }


    /**
     * Always throws. ConfigException must be unchecked because no throws clause is declared. The
     * compiler still treats a call here as returning normally, so callers that need a value or an
     * exit must supply their own.
     */
    public static void throwConfigException(String message) {
        throw new ConfigException(message);
    }


    /**
     * Picks the UIParameter named "param" from the event's parameters. Map.get yields null when no
     * parameter has that name.
     */
    public static UIParameter getParam(ActionEvent e) {
        Map<String, UIParameter> params = JSFHelper.getParams(e);
        return params.get(OperationBarSerializerUtils.PARAM);
    }


    /**
     * Expects an expression such as "#{msgs.addButton}". After trimming, the key runs from just
     * past the first dot up to but not including the last character: the dot is at index 6, so
     * substring(7, 16) gives "addButton". Blank or null input returns null. With no dot, indexOf
     * gives -1 and only the last character is dropped.
     */
    public static String getBundleKey(String value) {
        String key = null;

        value = StringUtils.trimToNull(value);
        if (value == null) {
            return null;
        }

        int index = value.indexOf(".");
        key = value.substring(index + 1, value.length() - 1);

        return key;
    }


    /**
     * For the same "#{msgs.addButton}" form, skips the two leading characters and cuts at the
     * first dot, so substring(2, 6) gives "msgs". Blank or null input returns null. A value with
     * no dot makes substring throw StringIndexOutOfBoundsException.
     */
    public static String getBundleName(String value) {
        String bundleName = null;

        value = StringUtils.trimToNull(value);
        if (value == null) {
            return null;
        }

        int index = value.indexOf(".");
        bundleName = value.substring(2, index);

        return bundleName;
    }
}
