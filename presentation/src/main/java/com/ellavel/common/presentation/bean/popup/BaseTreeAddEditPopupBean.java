/*
 * Add/edit popup for a tree node, adding a lazily loaded parent node. getParentNode calls
 * initParentNode while the parent is null and turns a BaseException into errorMessage. The
 * parent's code comes from the request parameter parentCode.
 */
package com.ellavel.common.presentation.bean.popup;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.SharedUtilsBean;
import com.ellavel.common.presentation.dto.DTOTreeNodeObject;
import com.ellavel.common.web.jsf.shared.JSFHelper;

public abstract class BaseTreeAddEditPopupBean<DTOType extends DTOTreeNodeObject> extends BaseAddEditPopupBean<DTOType> {

    public static final String PARENT_CODE_PARAM = "parentCode";

    protected DTOType parentNode;

    public void setParentNode(DTOType parentNode) {
        this.parentNode = parentNode;
    }

    public DTOType getParentNode() {
        if (parentNode == null) {
            try {
                initParentNode();
            } catch (BaseException e) {
                // Looks up SharedUtilsBean afresh, but gives the same text as getErrMessage.
                errorMessage = SharedUtilsBean.getInstance().getString(e.getBundleKey(), e.getMessageKey());
            }
        }
        return parentNode;
    }

    protected abstract void initParentNode() throws BaseException;

    protected String getParentCode() {
        return (String) JSFHelper.getRequestParameter(PARENT_CODE_PARAM);
    }
}
