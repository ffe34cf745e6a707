/*
 * Connects popup views to the current page bean: the form, its client id and the close script are
 * stored or read through BaseGateBean's static property helpers. The page bean is found by looking
 * up, through JSFHelper, the name that BaseGateBean.getPageBeanName returns.
 */
package com.ellavel.common.presentation.bean.popup;

import com.ellavel.common.presentation.bean.BaseGateBean;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.component.html.HtmlForm;

public class PopupGateBean {

    private static final String BEAN_NAME = "PopupGate";

    private static final String FORM_PROPERTY = "form";
    private static final String FORM_CLIENT_ID_PROPERTY = "formClientId";

    private static final String CLOSE_WINDOW_JS_PROPERTY = "closeWindowJS";

    public static PopupGateBean getInstance(){
        return (PopupGateBean) JSFHelper.getValue(BEAN_NAME);
    }

    public String getInsureBeanCreated(){
        return "";
    }

    public BasePopupBean getPageBean(){
        // Subclasses override this method and narrow the result with a further cast.
        return (BasePopupBean) JSFHelper.getValue(BaseGateBean.getPageBeanName());
    }

    public void setForm(HtmlForm form){
        BaseGateBean.setProperty(FORM_PROPERTY, form);
    }

    public HtmlForm getForm(){
        return (HtmlForm) BaseGateBean.getProperty(FORM_PROPERTY);
    }

    public String getFormClientId(){
        // Read-only; the page bean computes the value from its form.
        return (String) BaseGateBean.getProperty(FORM_CLIENT_ID_PROPERTY);
    }

    public String getCloseWindowJS(){
        return (String) BaseGateBean.getProperty(CLOSE_WINDOW_JS_PROPERTY);
    }
}
