/*
 * Connects add/edit popup views to the current page bean: each accessor stores or reads a named
 * property through BaseGateBean's static helpers, and save and addAndNew are relayed by method
 * name through BaseGateBean.callMethod. The property and method names match the members of
 * BaseAddEditPopupBean, and getPageBean narrows the page bean to that type.
 */
package com.ellavel.common.presentation.bean.popup;

import com.ellavel.common.presentation.bean.BaseGateBean;
import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.component.html.HtmlInputHidden;

public class AddEditPopupGateBean extends PopupGateBean {

    private static final String BEAN_NAME = "AddEditPopupGate";

    /**
     * Spelled like the bean properties of BaseAddEditPopupBean; renaming a property there means
     * changing the matching constant here.
     */
    private static final String ADD_MODE_PROPERTY = "addMode";
    private static final String ITEM_PROPERTY = "item";
    private static final String STATE_CHANGED_PROPERTY = "stateChanged";
    private static final String SAVED_SUCCESSFULLY_PROPERTY = "savedSuccessfully";
    private static final String ERROR_MESSAGE_PROPERTY = "errorMessage";
    private static final String SAVE_ONCLICK_JS_PROPERTY = "saveOnClickJS";

    private static final String SAVE_METHOD = "save";
    private static final String ADD_AND_NEW_METHOD = "addAndNew";

    public static AddEditPopupGateBean getInstance() {
        return (AddEditPopupGateBean) JSFHelper.getValue(BEAN_NAME);
    }

    @Override
    public BaseAddEditPopupBean getPageBean() {
        return (BaseAddEditPopupBean) super.getPageBean();
    }

    public void setAddMode(HtmlInputHidden addMode) {
        // Called statically on BaseGateBean because this class extends PopupGateBean, which does
        // not inherit the helpers.
        BaseGateBean.setProperty(ADD_MODE_PROPERTY, addMode);
    }

    public HtmlInputHidden getAddMode() {
        return (HtmlInputHidden) BaseGateBean.getProperty(ADD_MODE_PROPERTY);
    }

    public void setItem(DTOObject item) {
        BaseGateBean.setProperty(ITEM_PROPERTY, item);
    }

    public DTOObject getItem() {
        return (DTOObject) BaseGateBean.getProperty(ITEM_PROPERTY);
    }

    public void setStateChanged(boolean stateChanged) {
        BaseGateBean.setProperty(STATE_CHANGED_PROPERTY, stateChanged);
    }

    public boolean isStateChanged() {
        // Unboxing needs a non-null stored value, as in isSavedSuccessfully.
        return (Boolean) BaseGateBean.getProperty(STATE_CHANGED_PROPERTY);
    }

    public boolean isSavedSuccessfully() {
        return (Boolean) BaseGateBean.getProperty(SAVED_SUCCESSFULLY_PROPERTY);
    }

    public String getErrorMessage() {
        return (String) BaseGateBean.getProperty(ERROR_MESSAGE_PROPERTY);
    }

    /**
     * Read-only, like errorMessage and savedSuccessfully; this gate has no setters for them.
     */
    public String getSaveOnClickJS() {
        return (String) BaseGateBean.getProperty(SAVE_ONCLICK_JS_PROPERTY);
    }

    public void save() {
        // Holds no logic of its own; the work runs in the page bean's save.
        BaseGateBean.callMethod(SAVE_METHOD);
    }

    public void addAndNew() {
        BaseGateBean.callMethod(ADD_AND_NEW_METHOD);
    }
}
