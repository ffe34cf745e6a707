package com.ellavel.common.presentation.dto;

import com.ellavel.common.presentation.bean.SharedUtilsBean;
import com.ellavel.common.presentation.resources.GlobalResources;

import java.io.Serializable;

/**
 * Holds the CSS style classes of the page content divs (content header, list,
 * tree and add/edit content). Default values are read from the global
 * resources.
 */
public class CSSInfoDTO implements Serializable {

	/**
	 * Each new instance reads four defaults through SharedUtilsBean, so one can only be built
	 * where that bean resolves. The keys are the GlobalResources CSS_DEF constants, and
	 * deserialized instances keep their stored values because field initializers do not run then.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * What is the heade content css style?
	 */
	private String contentHeader = SharedUtilsBean.getInstance().getGlobalString(GlobalResources.CSS_DEF_CONTENT_HEADER);
	
	
	/**
	 * What is the CSS for the list screen
	 */
	private String listContent = SharedUtilsBean.getInstance().getGlobalString(GlobalResources.CSS_DEF_LIST_CONTENT);
	
	/**
	 * CSS Style for the tree data component
	 */
	private String treeContent = SharedUtilsBean.getInstance().getGlobalString(GlobalResources.CSS_DEF_TREE_CONTENT);
	
	/**
	 * CSS Style for the Add/Edit components, default Simple content div
	 */
	private String addEditContent = SharedUtilsBean.getInstance().getGlobalString(GlobalResources.CSS_DEF_ADD_EDIT_CONTENT);
	
	
	/**
	 * Setters override the resource default for this instance only and accept null.
	 */
	public void setContentHeader(String contentHeader) {
		this.contentHeader = contentHeader;
	}

	public String getContentHeader() {
		return contentHeader;
	}

	
	public void setListContent(String content) {
		this.listContent = content;
	}

	
	public String getListContent() {
		return listContent;
	}

	
	public void setTreeContent(String treeContent) {
		this.treeContent = treeContent;
	}

	
	public String getTreeContent() {
		return treeContent;
	}

	
	public void setAddEditContent(String addEditContent) {
		this.addEditContent = addEditContent;
	}

	
	public String getAddEditContent() {
		return addEditContent;
	}	
}
