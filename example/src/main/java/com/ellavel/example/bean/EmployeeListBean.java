package com.ellavel.example.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.BaseListBean;
import com.ellavel.common.presentation.bean.NavigationBarBean;
import com.ellavel.common.web.jsf.shared.JSFHelper;
import com.ellavel.example.dao.EmployeeDAO;
import com.ellavel.example.dto.EmployeeDTO;

/**
 * The employees list page: search, add, edit and delete.
 */
public class EmployeeListBean extends BaseListBean<EmployeeDTO> {

	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "employeeList";
	public static final String NAVIGATION = "employeesList";

	private static final EmployeeDAO dao = new EmployeeDAO();

	@Override
	protected String getBeanName() {
		return BEAN_NAME;
	}

	@Override
	protected void initList() throws BaseException {
		list = dao.list(searchType, inSearchMode ? searchQuery : null);
		if (inSearchMode && list.isEmpty() && startupMessage.length() == 0) {
			startupMessage = sharedUtils.getInfoMessageJS("globalResources", "searchNoItemsFound");
		}
	}

	@Override
	public void add() {
		openAddEdit(null);
	}

	@Override
	public void edit() {
		if (validateSelectedCode()) {
			openAddEdit(getSelectedCode());
		}
	}

	@Override
	public void delete() {
		if (validateSelectedCode()) {
			try {
				dao.delete(getSelectedCodes());
				stateChanged = true;
				stateChangedMessage = sharedUtils.getGlobalString("deletedSuccessfully");
				table.setFirst(0);
			} catch (BaseException e) {
				startupMessage = sharedUtils.getErrMessageJS(e);
			}
		}
	}

	/**
	 * Opens the add popup.
	 */
	@Override
	public String getAddOnClickJS() {
		return getPopupJS(EmployeePopupBean.NAVIGATION, 500, 300, 100, 100, "addMode", "true");
	}

	/**
	 * Opens the edit popup on the selected row, while one is selected.
	 */
	@Override
	public String getEditOnClickJS() {
		return getSelectionCount() == 1 ? getPopupJS(EmployeePopupBean.NAVIGATION, 500, 300, 100, 100, "code", getSelectedCode()) : "";
	}

	/**
	 * Switches between Arabic and English, then opens the page anew in the new locale. The new
	 * view keeps the bound form and so the navigation bar's panel: the bar is built again in it.
	 */
	public void switchLocale() {
		sharedUtils.switchLocale();
		NavigationBarBean navigationBar = getNavigationBar();
		navigationBar.getBar().getChildren().clear();
		navigationBar.setInitialized(false);
		navigationBar.setBar(navigationBar.getBar());
		JSFHelper.handleNavigation(NAVIGATION);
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

	private void openAddEdit(String code) {
		EmployeeAddEditBean bean = (EmployeeAddEditBean) JSFHelper.getValue(EmployeeAddEditBean.BEAN_NAME);
		bean.getNavigationBar().setPath(getNextNavigationPath());
		bean.setCode(code);
		bean.setNewItem(String.valueOf(code == null));
		JSFHelper.handleNavigation(EmployeeAddEditBean.NAVIGATION, String.valueOf(code == null));
	}
}
