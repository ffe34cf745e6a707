package com.ellavel.common.presentation.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.presentation.resources.GlobalResources;

import javax.faces.component.html.HtmlInputHidden;

/**
 * This class is the base class of the add/edit pages backing beans classes.
 *
 * All such backing beans classes should extend this class.
 *
 * @param <DTOType> The DTO type that should be managed by the backing bean.
 */
public abstract class BaseAddEditBean<DTOType extends DTOObject> extends BaseBean<DTOType> {
	private static final long serialVersionUID = 1L;

	// the add mode indicator hidden field
	protected HtmlInputHidden addMode;

	// the DTO item itself
	protected DTOType item;

	// indicator to display the state changed message or not.
	// addAndNew() changes the state but doesn't display that message
	protected boolean displayStateChangedMessage;

	/**
	 * Don't use this method directly. The add/edit page uses this
	 * parameter to indicate the current operation.
	 *
	 * @param addMode the addMode to set.
	 */
	public void setAddMode(HtmlInputHidden addMode) {
		this.addMode = addMode;
	}

	/**
	 * @return the addMode.
	 */
	public HtmlInputHidden getAddMode() {
		return addMode;
	}

	/**
	 * An alias for the isEditMode() function.
	 *
	 * Don't use this method in your backing bean.
	 *
	 * @param editMode the editMode to set.
	 */
	public void setEditMode(boolean editMode) {
		// read only property
		editMode = false;
	}

	/*
	 * As the addMode hidden field always have a value we depend on parsing that value (as string).
	 */
	public boolean isEditMode() {
		// The hidden field always holds a string, and only "true" (ignoring case) means add mode.
		// Any other value, null included, parses as false and so reads as edit mode.
		return !Boolean.parseBoolean((String) addMode.getValue());
	}

	/**
	 * @param item the item to set.
	 */
	public void setItem(DTOType item) {
		this.item = item;
	}

	/**
	 * @return the item.
	 */
	public DTOType getItem() {
		// The item is built lazily on first read and kept until it is set or cleared. The add mode
		// field decides between a new item and the one being edited.
		if (item == null) {
			try {
				if (Boolean.parseBoolean((String) addMode.getValue())) {
					initNewItem();
				} else {
					initEditItem();
				}
			} catch (BaseException e) {
				// On failure the item stays null, so the next read tries again. The error is shown
				// through the startup script.
				startupMessage = sharedUtils.getErrMessageJS(e);
			}
		}

		return item;
	}

	/**
	 * Saves the current item (either adds or edits) and goes to the previous page.
	 */
	public void save() {
		try {
			if (isEditMode()) {
				doUpdate();
			} else {
				doAdd();
			}

			// Both flags are set only after the add or update succeeded, and before back(), so the
			// previous page can read them while navigating back.
			stateChanged = true;
			displayStateChangedMessage = true;
			back();
		} catch (BaseException e) {
			startupMessage = sharedUtils.getErrMessageJS(e);
		}
	}

	/**
	 * Adds the current item and add another one (keeps in the same page).
	 */
	public void addAndNew() {
		try {
			doAdd();

			// Clearing the item makes the next getItem() call initNewItem() again. The page does
			// not navigate away, so success is reported through the startup script, not the state
			// changed message.
			item = null;
			stateChanged = true;
			startupMessage = sharedUtils.getInfoMessageJS(GlobalResources.GLOBAL_RESOURCES_KEY, GlobalResources.SAVED_SUCCESSFULLY);
		} catch (BaseException e) {
			startupMessage = sharedUtils.getErrMessageJS(e);
		}
	}

	@Override
	public void beforeBeanBackNavigation(int pathIndex, BaseBean bean) {
		// Only the page directly before this one receives the state changed flag and message.
		if (pathIndex == getNavigationBar().getLastPathIndex()) { // the state changed flag only for the previous page
			bean.setStateChanged(stateChanged);

			if (displayStateChangedMessage) {
				bean.setStateChangedMessage(sharedUtils.getGlobalString(GlobalResources.SAVED_SUCCESSFULLY));
			}
		}
	}

	protected abstract void initNewItem() throws BaseException;

	protected abstract void initEditItem() throws BaseException;

	protected abstract void doAdd() throws BaseException;

	protected abstract void doUpdate() throws BaseException;
}
