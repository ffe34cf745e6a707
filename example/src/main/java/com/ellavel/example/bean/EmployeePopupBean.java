/*
 * Backs the employee popup that the list page opens: add mode starts from an empty EmployeeDTO,
 * and edit mode reads the employee with the popup's code. The shared EmployeeDAO saves the result,
 * and the base popup bean decides which of these overrides it calls.
 */
package com.ellavel.example.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.popup.BaseAddEditPopupBean;
import com.ellavel.example.dao.EmployeeDAO;
import com.ellavel.example.dto.EmployeeDTO;

/**
 * The employee add/edit popup of the list page.
 */
public class EmployeePopupBean extends BaseAddEditPopupBean<EmployeeDTO> {

	public static final String BEAN_NAME = "employeePopup";
	public static final String NAVIGATION = "employeePopup";

	private static final EmployeeDAO dao = new EmployeeDAO();

	public EmployeePopupBean() {
		// the gates forward to this bean within the request
		baseGate.setPageBeanName(BEAN_NAME);
	}

	@Override
	protected void initNewItem() {
		item = new EmployeeDTO();
	}

	@Override
	protected void initEditItem() throws BaseException {
		// The result is null when no employee has the code.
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
