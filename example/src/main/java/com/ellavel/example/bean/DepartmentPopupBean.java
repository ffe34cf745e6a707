package com.ellavel.example.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.popup.BaseTreeAddEditPopupBean;
import com.ellavel.example.dao.DepartmentDAO;
import com.ellavel.example.dto.DepartmentDTO;

/**
 * The department add/edit popup of the tree page; a new department goes under the parentCode one.
 */
public class DepartmentPopupBean extends BaseTreeAddEditPopupBean<DepartmentDTO> {

	public static final String BEAN_NAME = "departmentPopup";
	public static final String NAVIGATION = "departmentPopup";

	private static final DepartmentDAO dao = new DepartmentDAO();

	public DepartmentPopupBean() {
		// the gates forward to this bean within the request
		baseGate.setPageBeanName(BEAN_NAME);
	}

	@Override
	protected void initParentNode() throws BaseException {
		parentNode = dao.get(getParentCode());
	}

	@Override
	protected void initNewItem() {
		item = new DepartmentDTO();
		item.setParentCode(getParentCode());
	}

	@Override
	protected void initEditItem() throws BaseException {
		item = dao.get(getCode());
	}

	@Override
	protected void add() throws BaseException {
		dao.insert(item);
	}

	@Override
	protected void update() throws BaseException {
		dao.update(item);
	}
}
