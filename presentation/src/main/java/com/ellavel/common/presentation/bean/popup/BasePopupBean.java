/*
 * Base for popup page beans: keeps SharedUtilsBean and BaseGateBean, looked up when each instance
 * is built, a bound form, and the default close script.
 */
package com.ellavel.common.presentation.bean.popup;

import com.ellavel.common.presentation.bean.BaseGateBean;
import com.ellavel.common.presentation.bean.SharedUtilsBean;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.component.html.HtmlForm;

public abstract class BasePopupBean {

    /**
     * transient keeps these out of Java serialization.
     */
    protected transient SharedUtilsBean sharedUtils = SharedUtilsBean.getInstance();
    protected transient BaseGateBean baseGate = BaseGateBean.getInstance();
    protected transient HtmlForm form;

    public void setForm(HtmlForm form) {
        this.form = form;
    }

    public HtmlForm getForm() {
        return form;
    }

    public String getFormClientId() {
        // The form must already be bound, or the call fails.
        return form.getClientId(JSFHelper.getContext());
    }

    public String getCloseWindowJS() {
        // Subclasses override this to send changes back instead.
        return "window.opener.closePopupWindow(window);";
    }
}
