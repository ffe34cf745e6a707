/*
 * Adds the parentNode property to the add/edit gate, found under the name TreeAddEditGate, and
 * narrows the page bean to BaseTreeAddEditPopupBean.
 */
package com.ellavel.common.presentation.bean.popup;

import com.ellavel.common.presentation.bean.BaseGateBean;
import com.ellavel.common.presentation.dto.DTOTreeNodeObject;
import com.ellavel.common.web.jsf.shared.JSFHelper;

public class TreeAddEditPopupGateBean extends AddEditPopupGateBean {

    private static final String BEAN_NAME = "TreeAddEditGate";

    private static final String PARENT_NODE_PROPERTY = "parentNode";

    public static TreeAddEditPopupGateBean getInstance() {
        return (TreeAddEditPopupGateBean) JSFHelper.getValue(BEAN_NAME);
    }

    @Override
    public BaseTreeAddEditPopupBean getPageBean() {
        // Throws ClassCastException when the current page bean is not a BaseTreeAddEditPopupBean.
        return (BaseTreeAddEditPopupBean) super.getPageBean();
    }

    public void setParentNode(DTOTreeNodeObject parentNode){
        BaseGateBean.setProperty(PARENT_NODE_PROPERTY, parentNode);
    }

    public DTOTreeNodeObject getParentNode(){
        return (DTOTreeNodeObject) BaseGateBean.getProperty(PARENT_NODE_PROPERTY);
    }
}
