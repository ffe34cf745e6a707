package com.ellavel.example.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.BaseTreeBean;
import com.ellavel.example.dao.DepartmentDAO;
import com.ellavel.example.dto.DepartmentDTO;

/**
 * The departments tree page: search, sort, checks and the add/edit popup.
 */
public class DepartmentTreeBean extends BaseTreeBean<DepartmentDTO> {

	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "departmentTree";

	private static final DepartmentDAO dao = new DepartmentDAO();

	@Override
	protected String getBeanName() {
		return BEAN_NAME;
	}

	@Override
	protected void initTree() throws BaseException {
		rootNode = dao.loadTree();
	}

	/**
	 * After sorting, the node identifiers follow the new order as the tree's index paths.
	 */
	@Override
	protected void sort() {
		super.sort();
		rootNode.identify("0");
	}

	/**
	 * Opens the add popup under the selected department, or under the root.
	 */
	@Override
	public String getAddOnClickJS() {
		String parentCode = getSelectionCount() == 0 ? getRootNode().getDtoCode() : getLastCode();
		return getPopupJS(DepartmentPopupBean.NAVIGATION, 500, 300, 100, 100, "addMode", "true", "parentCode", parentCode);
	}

	/**
	 * Opens the edit popup on the selected department, while one is selected.
	 */
	@Override
	public String getEditOnClickJS() {
		return getSelectionCount() == 1 ? getPopupJS(DepartmentPopupBean.NAVIGATION, 500, 300, 100, 100, "code", getLastCode()) : "";
	}

	/**
	 * The search, view and sort options, kept between requests by the page.
	 */
	public Object getPageState() {
		return getState();
	}

	public void setPageState(Object state) {
		restoreState(state);
	}
}
