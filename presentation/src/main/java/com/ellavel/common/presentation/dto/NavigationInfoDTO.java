package com.ellavel.common.presentation.dto;

import java.io.Serializable;

/**
 * Navigation information of a visited page.
 * 
 */
public class NavigationInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The bean Name.
	 */
	private String beanName;
	
	
	/**
	 * Navigation case that identifies the page.
	 */
	private String navigationCase;
	
	/**
	 * Label key of the page.
	 */
	private String labelKey;
	/**
	 * Bean state.
	 */
	private Object state;

	/**
	 * Bean business mode.
	 */
	private String businessMode;

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setNavigationCase(String navigation) {
		this.navigationCase = navigation;
	}

	public String getNavigationCase() {
		return navigationCase;
	}

	/**
	 * State set operation.
	 * 
	 */
	public void setState(Object beanState) {
		// Serializing this DTO also serializes the state, so the stored object must be
		// Serializable or a NotSerializableException is thrown.
		this.state = beanState;
	}

	/**
	 * Get bean state.
	 * 
	 */
	public Object getState() {
		return state;
	}

	/**
	 * Put the business object in business mode (ADD / MODIFY / DISPLAY /
	 * LIST...).
	 * 
	 */
	public void setBusinessMode(String businessMode) {
		// Any string is accepted; nothing checks it against the listed modes.
		this.businessMode = businessMode;
	}

	/**
	 * Get business object business mode.
	 *  
	 */
	public String getBusinessMode() {
		return businessMode;
	}

	/**
	 * Set the labelKey
	 * 
	 */
	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	/**
	 * Get the labelKey
	 *
	 */
	public String getLabelKey() {
		return labelKey;
	}	
}
