/*
 * Gives pages locale queries, resource-string lookups and ready-made JavaScript snippets for
 * message boxes and popup hand-off. Text-keyed overloads first resolve the text through the
 * resource manager, then delegate to getMessageJS(message, type), which escapes and formats it.
 * The resource manager is a static field read once when the class loads, so every instance reads
 * and switches locale through the same object. Popup beans reach this bean by getInstance, which
 * looks it up by the name SharedUtils.
 */
package com.ellavel.common.presentation.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.resources.GlobalResources;
import com.ellavel.common.resources.ResourceManager;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.util.AddResource;

public class SharedUtilsBean {

    private static final String BEAN_NAME = "SharedUtils";

    public static final String MESSAGE_TYPE_ERR = "Err";
    public static final String MESSAGE_TYPE_INFO = "Info";
    public static final String MESSAGE_TYPE_ASK = "Ask";

    private static final ResourceManager resourceManager = SharedUtils.getResourceManager();

    /**
     * Per-instance default of 8, changeable through the setter.
     */
    private Integer numberOfTableRows = 8;

    public static SharedUtilsBean getInstance() {
        return (SharedUtilsBean) JSFHelper.getValue(BEAN_NAME);
    }

    /**
     * Always returns an empty string, so referencing it from a page writes nothing; only the
     * evaluation of the expression matters.
     */
    public String getInsureBeanCreated() {
        return "";
    }

    public void setNumberOfTableRows(Integer numberOfTableRows) {
        this.numberOfTableRows = numberOfTableRows;
    }

    public Integer getNumberOfTableRows() {
        return numberOfTableRows;
    }

    public String getLocale() {
        // Returns only the language part of the current locale, not its country or variant.
        return resourceManager.getLocale().getLanguage();
    }

    public boolean isArLocale() {
        // Uses Locale.equals, so a locale that shares the language but differs in country or
        // variant does not count as a match.
        return resourceManager.getLocale().equals(ResourceManager.AR_LOCALE);
    }

    public boolean isEnLocale() {
        return resourceManager.getLocale().equals(ResourceManager.EN_LOCALE);
    }

    /**
     * Any locale other than AR_LOCALE, not only EN_LOCALE, is switched to AR_LOCALE.
     */
    public void switchLocale() {
        if (isArLocale()) {
            resourceManager.setLocale(ResourceManager.EN_LOCALE);
        } else {
            resourceManager.setLocale(ResourceManager.AR_LOCALE);
        }
    }

    public String getContextPath() {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
    }

    public String getString(String key) {
        return resourceManager.getString(key);
    }

    public String getString(String bundleKey, String resourceKey) {
        return resourceManager.getString(bundleKey, resourceKey);
    }

    public String getGlobalString(String resourceKey) {
        return resourceManager.getString(GlobalResources.GLOBAL_RESOURCES_KEY, resourceKey);
    }

    public String getAppString(String resourceKey) {
        return resourceManager.getString(GlobalResources.APP_RESOURCES_KEY, resourceKey);
    }

    public String getMessageJS(String message, String messageType) {
        // The message is escaped because it sits inside single quotes; an unescaped apostrophe
        // would end the literal early. messageType is inserted as is, so callers pass the
        // MESSAGE_TYPE constants. Example: message Done and type Info give showMessageBox('Done',
        // 'Info');.
        return String.format("showMessageBox('%s', '%s');", JSFHelper.escapeJavaScript(message), messageType);
    }

    public String getMessageJS(String bundleKey, String messageKey, String messageType) {
        return getMessageJS(resourceManager.getString(bundleKey, messageKey), messageType);
    }

    public String getInfoMessageJS(String bundleKey, String messageKey) {
        return getMessageJS(bundleKey, messageKey, MESSAGE_TYPE_INFO);
    }

    public String getInfoMessageJS(String message) {
        return getMessageJS(message, MESSAGE_TYPE_INFO);
    }

    public String getAskMessageJS(String bundleKey, String messageKey) {
        String message = resourceManager.getString(bundleKey, messageKey);
        // Meant for an inline handler: this passes the element, and when showMessageBox returns a
        // falsy result the handler returns false, cancelling the element's default action.
        return String.format("if(!showMessageBox('%s', '%s', this)){return false;};", 
                JSFHelper.escapeJavaScript(message), MESSAGE_TYPE_ASK);
    }
    
    public String getErrMessageJS(String bundleKey, String messageKey){
        return getMessageJS(bundleKey, messageKey, MESSAGE_TYPE_ERR);
    }
    
    public String getErrMessageJS(BaseException e) {
        return getErrMessageJS(e.getBundleKey(), e.getMessageKey());
    }

    public String getErrMessage(BaseException e) {
        return resourceManager.getString(e.getBundleKey(), e.getMessageKey());
    }
    
    public String getUnderConstructionMessageJS() {
        // The leading return makes the handler yield the showMessageBox result, giving return
        // showMessageBox('<text>', 'Info');.
        return "return " + getMessageJS(GlobalResources.GLOBAL_RESOURCES_KEY, GlobalResources.UNDER_CONSTRUCTION, MESSAGE_TYPE_INFO);
    }

    public String getSubmitPopupChangesJS() {
        // Passes an empty message, unlike addSubmitPopupChangesJS, which passes resolved text.
        return "window.opener.submitPopupChanges('', window);";
    }

    public void addSubmitPopupChangesJS(String bundleKey, String messageKey) {
        String script = String.format("window.opener.submitPopupChanges('%s', window);", 
                JSFHelper.escapeJavaScript(resourceManager.getString(bundleKey, messageKey)));

        // Registered through MyFaces AddResource at the start of the page header, so the call runs
        // as the response loads instead of waiting for a click.
        JSFHelper.addInlineScript(AddResource.HEADER_BEGIN, script);
    }

    public void addSubmitPopupChangesJS() {
        addSubmitPopupChangesJS(GlobalResources.GLOBAL_RESOURCES_KEY, GlobalResources.SAVED_SUCCESSFULLY);
    }
    
}
