package com.ellavel.common.presentation.dto;

/**
 * Holds the CSS class, header title and content title of a page div.
 * 
 */
public class DivInfoDTO {

	/**
	 * What is the Div css?
	 */
	private String css;
	
	/**
	 * What is the div header title?
	 */
	private String headerTitle; 
	
	/**
	 * What is the Div content title?
	 */
	private String contentTitle;
	
	/**
	 * Unlike CSSInfoDTO, this class has no defaults and is not Serializable; each field stays null
	 * until set.
	 */
	public void setCss(String css) {
		this.css = css;
	}

	public String getCss() {
		return css;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentTitle() {
		return contentTitle;
	}
}
