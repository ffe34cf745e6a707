/*
 * Base for popups that add or edit one DTO. getItem loads the item lazily: add mode, read from the
 * bound hidden input, calls initNewItem, and edit mode calls initEditItem. A BaseException thrown
 * by any subclass hook is turned into errorMessage. save picks add or update and queues the
 * submit-changes script, while addAndNew adds, then clears the item so the next getItem builds a
 * fresh one. When stateChanged is set, closing the window reports back to the opener.
 */
package com.ellavel.common.presentation.bean.popup;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.component.html.HtmlInputHidden;

public abstract class BaseAddEditPopupBean<DTOType extends DTOObject> extends BasePopupBean {

    public static final String CODE_PARAM = "code";

    /**
     * Bound hidden input whose string value selects add mode; it must be bound before isInAddMode
     * runs.
     */
    protected transient HtmlInputHidden addMode;
    protected DTOType item;
    protected boolean stateChanged;
    protected transient boolean savedSuccessfully;
    /**
     * Starts empty, and each failure overwrites it; nothing here clears it after a later success.
     */
    protected transient String errorMessage = "";

    @Override
    public String getCloseWindowJS() {
        // After addAndNew has set stateChanged, closing calls submitPopupChanges with an empty
        // message instead of only closePopupWindow.
        if (stateChanged) {
            return sharedUtils.getSubmitPopupChangesJS();
        } else {
            return super.getCloseWindowJS();
        }
    }

    public void setAddMode(HtmlInputHidden addMode) {
        this.addMode = addMode;
    }

    public HtmlInputHidden getAddMode() {
        return addMode;
    }

    public void setItem(DTOType item) {
        this.item = item;
    }

    public DTOType getItem() {
        // When initEditItem throws, item stays null and null is returned with errorMessage set;
        // the next call tries loading again.
        if (item == null) {
            if (isInAddMode()) {
                initNewItem();
            } else {
                // edit mode
                try {
                    initEditItem();
                } catch (BaseException e) {
                    errorMessage = sharedUtils.getErrMessage(e);
                }
            }
        }
        return item;
    }

    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public boolean isSavedSuccessfully() {
        return savedSuccessfully;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSaveOnClickJS() {
        return "";
    }

    public void save() {
        try {
            if (isInAddMode()) {
                add();
            } else {
                update();
            }
            // Reached only when add or update returns normally, so the script is queued only after
            // a successful save.
            sharedUtils.addSubmitPopupChangesJS();
        } catch (BaseException e) {
            errorMessage = sharedUtils.getErrMessage(e);
        }
    }

    public void addAndNew() {
        try {
            add();
            item = null;                // for automatic new item creation
            // The flags are set only after add succeeds; on failure item is kept, so the entered
            // values remain.
            savedSuccessfully = true;
            stateChanged = true;
        } catch (BaseException e) {
            errorMessage = sharedUtils.getErrMessage(e);
        }
    }

    protected abstract void initNewItem();

    protected abstract void initEditItem() throws BaseException;

    protected abstract void add() throws BaseException;

    protected abstract void update() throws BaseException;

    protected boolean isInAddMode() {
        // parseBoolean is true only for true in any letter case; null or any other value means
        // edit mode. The hidden value must be a String for the cast.
        return Boolean.parseBoolean((String) addMode.getValue());
    }

    protected String getCode() {
        // Returns the raw request parameter named by CODE_PARAM for subclasses to use.
        return (String) JSFHelper.getRequestParameter(CODE_PARAM);
    }
}
