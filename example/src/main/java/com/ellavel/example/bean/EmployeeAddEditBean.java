package com.ellavel.example.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.BaseAddEditBean;
import com.ellavel.example.dao.EmployeeDAO;
import com.ellavel.example.dto.EmployeeDTO;

/**
 * The employee add/edit page, reached from the list through the navigation path.
 */
public class EmployeeAddEditBean extends BaseAddEditBean<EmployeeDTO> {

	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "employeeAddEdit";
	public static final String NAVIGATION = "employeeAddEdit";

	private static final EmployeeDAO dao = new EmployeeDAO();

	// the code of the edited employee
	private String code;

	// "true" while adding: the value of the page's add mode field
	private String newItem;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setNewItem(String newItem) {
		this.newItem = newItem;
	}

	public String getNewItem() {
		return newItem;
	}

	@Override
	protected String getBeanName() {
		return BEAN_NAME;
	}

	@Override
	protected void initNewItem() throws BaseException {
		item = new EmployeeDTO();
	}

	@Override
	protected void initEditItem() throws BaseException {
		item = dao.get(code);
	}

	@Override
	protected void doAdd() throws BaseException {
		dao.insert(item);
	}

	@Override
	protected void doUpdate() throws BaseException {
		dao.update(item);
	}
}
