/*
 * Gives JSF pages one add/edit entry point. It looks up itself and the current page bean by name,
 * reads the page's editMode through getProperty, and sends save or addAndNew to callMethod by
 * method name.
 */
package com.ellavel.common.presentation.bean;

import com.ellavel.common.web.jsf.shared.JSFHelper;

public class AddEditGateBean extends BaseGateBean {
    private static final String BEAN_NAME = "AddEditGate";

    private static final String EDIT_MODE_PROPERTY = "editMode";
    private static final String SAVE_METHOD = "save";
    private static final String ADD_AND_NEW_METHOD = "addAndNew";

    public static AddEditGateBean getInstance() {
        return (AddEditGateBean) JSFHelper.getValue(BEAN_NAME);
    }

    @Override
    public BaseAddEditBean getPageBean() {
        return (BaseAddEditBean) JSFHelper.getValue(getPageBeanName());
    }

    public void isEditMode(boolean editMode) {
        // read only property
        editMode = false;
    }

    public boolean isEditMode() {
        // The cast unboxes the result, so a null from getProperty throws a NullPointerException.
        return (Boolean) getProperty(EDIT_MODE_PROPERTY);
    }

    public void save() {
        callMethod(SAVE_METHOD);
    }

    public void addAndNew() {
        callMethod(ADD_AND_NEW_METHOD);
    }
}
