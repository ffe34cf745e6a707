/*
 * Forwards most JSF property reads, writes and action calls on this bean to a page bean chosen per
 * request, so callers can bind to one fixed bean while the target varies. The page bean's managed
 * name is kept as a request attribute. Each accessor formats that name with a property or method
 * name into an expression such as "userList.searchQuery", then hands it to JSFHelper to read,
 * write or invoke. setPageBeanName must therefore run earlier in the same request than any
 * accessor, otherwise the name formats as "null". The class holds no instance fields of its own.
 */
package com.ellavel.common.presentation.bean;

import com.ellavel.common.presentation.dto.CSSInfoDTO;
import com.ellavel.common.presentation.dto.DivInfoDTO;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.util.List;

import javax.faces.component.html.HtmlForm;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;

public class BaseGateBean {
	/**
	 * Name under which getInstance resolves this bean through JSFHelper.
	 */
	private static final String BEAN_NAME = "BaseGate";
	/**
	 * Request attribute key holding the current page bean's name. It lasts for one request, so
	 * each request must set it again.
	 */
	private static final String PAGE_BEAN_NAME_PARAM = "pageBeanName";
	/**
	 * Joins the bean name and the member name, e.g. "orderList" and "sortColumn" give
	 * "orderList.sortColumn".
	 */
	private static final String EXPRESSION_FORMAT = "%s.%s";

	private static final String FORM_PROPERTY = "form";
	private static final String FORM_CLIENT_ID_PROPERTY = "formClientId";

	/**
	 * These four names are public, unlike the other property names, so code outside this class can
	 * pass them to the static getProperty and setProperty helpers.
	 */
	public static final String HAS_DATA_PROPERTY = "hasData";
	public static final String SELECTED_CODES_PROPERTY = "selectedCodes";
	public static final String SELECTED_CODE_PROPERTY = "selectedCode";
	public static final String SELECTION_COUNT_PROPERTY = "selectionCount";

	private static final String DEFAULT_SEARCH_RENDERED_PROPERTY = "defaultSearchRendered";

	private static final String SEARCH_TYPE_PROPERTY = "searchType";
	private static final String SEARCH_QUERY_PROPERTY = "searchQuery";
	private static final String IN_SEARCH_MODE_PROPERTY = "inSearchMode";

	private static final String VIEW_CODE_COLUMN_PROPERTY = "viewCodeColumn";
	private static final String VIEW_NAME_COLUMN_PROPERTY = "viewNameColumn";
	private static final String VIEW_CHECKED_COLUMN_PROPERTY = "viewCheckedColumn";
	private static final String VIEW_LAST_OPERATION_COLUMN_PROPERTY = "viewLastOperationColumn";
	private static final String VIEW_INDEX_COLUMN_PROPERTY = "viewIndexColumn";

	private static final String SORT_COLUMN_PROPERTY = "sortColumn";
	private static final String SORT_ASCENDING_PROPERTY = "sortAscending";
	private static final String SORT_BY_CODE_COLUMN_PROPERTY = "sortByCodeColumn";
	private static final String SORT_BY_NAME_COLUMN_PROPERTY = "sortByNameColumn";
	private static final String SORT_BY_CHECKED_COLUMN_PROPERTY = "sortByCheckedColumn";
	private static final String SORT_BY_LAST_OPERATION_COLUMN_PROPERTY = "sortByLastOperationColumn";
	private static final String SORT_BY_INDEX_COLUMN_PROPERTY = "sortByIndexColumn";

	private static final String STATE_CHANGED_PROPERTY = "stateChanged";
	private static final String STATE_CHANGED_MESSAGE_PROPERTY = "stateChangedMessage";

	private static final String NAVIGATION_BAR_PROPERTY = "navigationBar";
	private static final String DIV_INFO_PROPERTY = "divInfo";
	private static final String CSS_INFO_PROPERTY = "cssInfo";

	private static final String INIT_JS_PROPERTY = "initJS";
	private static final String STARTUP_JS_PROPERTY = "startupJS";
	private static final String ADD_ONCLICK_JS_PROPERTY = "addOnClickJS";
	private static final String EDIT_ONCLICK_JS_PROPERTY = "editOnClickJS";
	private static final String DELETE_ONCLICK_JS_PROPERTY = "deleteOnClickJS";

	private static final String DO_NOTHING_METHOD = "doNothing";
	private static final String ADD_METHOD = "add";
	private static final String EDIT_METHOD = "edit";
	private static final String SHOW_SEARCH_DIV_METHOD = "showSearchDiv";
	private static final String HIDE_SEARCH_DIV_METHOD = "hideSearchDiv";
	private static final String SEARCH_METHOD = "search";
	private static final String CANCEL_SEARCH_METHOD = "cancelSearch";
	private static final String DELETE_METHOD = "delete";
	private static final String BACK_METHOD = "back";

	private static final String SET_VIEW_MENU_OPTION_LISTENER = "setViewMenuOption";
	private static final String SET_SORT_MENU_OPTION_LISTENER = "setSortMenuOption";

	/**
	 * Returns whatever JSFHelper resolves for the name "BaseGate", cast to this class. If that
	 * name maps to another type, the cast throws ClassCastException.
	 */
	public static BaseGateBean getInstance() {
		return (BaseGateBean) JSFHelper.getValue(BEAN_NAME);
	}

	/**
	 * Always returns an empty string and reads nothing from the page bean.
	 */
	public String getInsureBeanCreated() {
		return "";
	}

	/**
	 * Resolves the current page bean itself rather than one of its properties, using the name
	 * stored in the request.
	 */
	public BaseBean getPageBean() {
		return (BaseBean) JSFHelper.getValue(getPageBeanName());
	}

	public void setForm(HtmlForm form) {
		setProperty(FORM_PROPERTY, form);
	}

	public HtmlForm getForm() {
		return (HtmlForm) getProperty(FORM_PROPERTY);
	}

	/**
	 * There is no matching setter, so this value can only come from the page bean.
	 */
	public String getFormClientId() {
		return (String) getProperty(FORM_CLIENT_ID_PROPERTY);
	}

	/**
	 * Boolean getters unbox the page bean's value, so a null there throws NullPointerException
	 * instead of reading as false. The same holds for every (Boolean) and (Integer) cast below.
	 */
	public boolean isHasData() {
		return (Boolean) getProperty(HAS_DATA_PROPERTY);
	}

	public void setSelectedCodes(List<String> selectedCodes) {
		setProperty(SELECTED_CODES_PROPERTY, selectedCodes);
	}

	public List<String> getSelectedCodes() {
		// The cast is unchecked: element types are not verified here, so a list holding non-String
		// elements fails only when an element is later read as a String.
		return (List<String>) getProperty(SELECTED_CODES_PROPERTY);
	}

	public void setSelectedCode(String selectedCode) {
		setProperty(SELECTED_CODE_PROPERTY, selectedCode);
	}

	public String getSelectedCode() {
		return (String) getProperty(SELECTED_CODE_PROPERTY);
	}

	/**
	 * The page bean's value is unboxed to int, so a null count throws NullPointerException.
	 */
	public int getSelectionCount() {
		return (Integer) getProperty(SELECTION_COUNT_PROPERTY);
	}

	public void setDefaultSearchRendered(boolean defaultSearchRendered) {
		setProperty(DEFAULT_SEARCH_RENDERED_PROPERTY, defaultSearchRendered);
	}

	public boolean getDefaultSearchRendered() {
		return (Boolean) getProperty(DEFAULT_SEARCH_RENDERED_PROPERTY);
	}

	public void setSearchType(String searchType) {
		setProperty(SEARCH_TYPE_PROPERTY, searchType);
	}

	public String getSearchType() {
		return (String) getProperty(SEARCH_TYPE_PROPERTY);
	}

	public void setSearchQuery(String searchQuery) {
		setProperty(SEARCH_QUERY_PROPERTY, searchQuery);
	}

	public String getSearchQuery() {
		return (String) getProperty(SEARCH_QUERY_PROPERTY);
	}

	public void setInSearchMode(boolean inSearchMode) {
		setProperty(IN_SEARCH_MODE_PROPERTY, inSearchMode);
	}

	public boolean isInSearchMode() {
		return (Boolean) getProperty(IN_SEARCH_MODE_PROPERTY);
	}

	public void setViewCodeColumn(boolean viewCodeColumn) {
		setProperty(VIEW_CODE_COLUMN_PROPERTY, viewCodeColumn);
	}

	public boolean isViewCodeColumn() {
		return (Boolean) getProperty(VIEW_CODE_COLUMN_PROPERTY);
	}

	public void setViewNameColumn(boolean viewNameColumn) {
		setProperty(VIEW_NAME_COLUMN_PROPERTY, viewNameColumn);
	}

	public boolean isViewNameColumn() {
		return (Boolean) getProperty(VIEW_NAME_COLUMN_PROPERTY);
	}

	public void setViewCheckedColumn(boolean viewCheckedColumn) {
		setProperty(VIEW_CHECKED_COLUMN_PROPERTY, viewCheckedColumn);
	}

	public boolean isViewCheckedColumn() {
		return (Boolean) getProperty(VIEW_CHECKED_COLUMN_PROPERTY);
	}

	public void setViewLastOperationColumn(boolean viewLastOperationColumn) {
		setProperty(VIEW_LAST_OPERATION_COLUMN_PROPERTY, viewLastOperationColumn);
	}

	public boolean isViewLastOperationColumn() {
		return (Boolean) getProperty(VIEW_LAST_OPERATION_COLUMN_PROPERTY);
	}

	public void setViewIndexColumn(boolean viewIndexColumn) {
		setProperty(VIEW_INDEX_COLUMN_PROPERTY, viewIndexColumn);
	}

	public boolean isViewIndexColumn() {
		return (Boolean) getProperty(VIEW_INDEX_COLUMN_PROPERTY);
	}

	public void setSortColumn(String sortColumn) {
		setProperty(SORT_COLUMN_PROPERTY, sortColumn);
	}

	public String getSortColumn() {
		return (String) getProperty(SORT_COLUMN_PROPERTY);
	}

	public void setSortAscending(boolean sortAscending) {
		setProperty(SORT_ASCENDING_PROPERTY, sortAscending);
	}

	public boolean isSortAscending() {
		return (Boolean) getProperty(SORT_ASCENDING_PROPERTY);
	}

	/**
	 * The five sortBy flags have getters only. They reflect whatever the page bean reports and
	 * cannot be set through this bean.
	 */
	public boolean isSortByCodeColumn() {
		return (Boolean) getProperty(SORT_BY_CODE_COLUMN_PROPERTY);
	}

	public boolean isSortByNameColumn() {
		return (Boolean) getProperty(SORT_BY_NAME_COLUMN_PROPERTY);
	}

	public boolean isSortByCheckedColumn() {
		return (Boolean) getProperty(SORT_BY_CHECKED_COLUMN_PROPERTY);
	}

	public boolean isSortByLastOperationColumn() {
		return (Boolean) getProperty(SORT_BY_LAST_OPERATION_COLUMN_PROPERTY);
	}

	public boolean isSortByIndexColumn() {
		return (Boolean) getProperty(SORT_BY_INDEX_COLUMN_PROPERTY);
	}

	public void setStateChanged(boolean stateChanged) {
		setProperty(STATE_CHANGED_PROPERTY, stateChanged);
	}

	/**
	 * Returns the constant false. The page bean's stateChanged is written by the setter above but
	 * is never read back through this bean.
	 */
	public boolean isStateChanged() {
		return false;
	}

	public void setStateChangedMessage(String stateChangedMessage) {
		setProperty(STATE_CHANGED_MESSAGE_PROPERTY, stateChangedMessage);
	}

	/**
	 * Returns a constant empty string. As with isStateChanged, the setter forwards to the page
	 * bean but the getter does not.
	 */
	public String getStateChangedMessage() {
		return "";
	}

	public void setNavigationBar(NavigationBarBean navigationBar) {
		setProperty(NAVIGATION_BAR_PROPERTY, navigationBar);
	}

	public NavigationBarBean getNavigationBar() {
		return (NavigationBarBean) getProperty(NAVIGATION_BAR_PROPERTY);
	}

	public void setDivInfo(DivInfoDTO divInfo) {
		setProperty(DIV_INFO_PROPERTY, divInfo);
	}

	public DivInfoDTO getDivInfo() {
		return (DivInfoDTO) getProperty(DIV_INFO_PROPERTY);
	}

	public void setCssInfo(CSSInfoDTO cssInfo) {
		setProperty(CSS_INFO_PROPERTY, cssInfo);
	}

	public CSSInfoDTO getCssInfo() {
		return (CSSInfoDTO) getProperty(CSS_INFO_PROPERTY);
	}

	/**
	 * The action wrappers return void, so any outcome the page bean's method produces is not
	 * handed back to JSF through them.
	 */
	public void doNothing() {
		callMethod(DO_NOTHING_METHOD);
	}

	/**
	 * The JS getters are read-only pass-throughs; the script text comes entirely from the page
	 * bean's matching getter.
	 */
	public String getInitJS() {
		return (String) getProperty(INIT_JS_PROPERTY);
	}

	public String getStartupJS() {
		return (String) getProperty(STARTUP_JS_PROPERTY);
	}

	public String getAddOnClickJS() {
		return (String) getProperty(ADD_ONCLICK_JS_PROPERTY);
	}

	public String getEditOnClickJS() {
		return (String) getProperty(EDIT_ONCLICK_JS_PROPERTY);
	}

	public String getDeleteOnClickJS() {
		return (String) getProperty(DELETE_ONCLICK_JS_PROPERTY);
	}

	public void add() {
		callMethod(ADD_METHOD);
	}

	public void edit() {
		callMethod(EDIT_METHOD);
	}

	public void showSearchDiv() {
		callMethod(SHOW_SEARCH_DIV_METHOD);
	}

	public void hideSearchDiv() {
		callMethod(HIDE_SEARCH_DIV_METHOD);
	}

	public void search() {
		callMethod(SEARCH_METHOD);
	}

	public void cancelSearch() {
		callMethod(CANCEL_SEARCH_METHOD);
	}

	public void delete() {
		callMethod(DELETE_METHOD);
	}

	public void back() {
		callMethod(BACK_METHOD);
	}

	/**
	 * Exceptions thrown by the page bean's listener are printed and rethrown in callListener, so
	 * the request fails.
	 */
	public void setViewMenuOption(ActionEvent e) {
		callListener(SET_VIEW_MENU_OPTION_LISTENER, e);
	}

	public void setSortMenuOption(ActionEvent e) {
		callListener(SET_SORT_MENU_OPTION_LISTENER, e);
	}

	/**
	 * This is static and request-scoped: it records which managed bean every later call in this
	 * request targets. Calling it again mid-request redirects all subsequent calls to the new
	 * bean.
	 */
	public static void setPageBeanName(String pageBeanName) {
		JSFHelper.setRequestAttribute(PAGE_BEAN_NAME_PARAM, pageBeanName);
	}

	/**
	 * Returns null if no page bean name was set in this request, and String.format then renders it
	 * as "null".
	 */
	public static String getPageBeanName() {
		return (String) JSFHelper.getRequestAttribute(PAGE_BEAN_NAME_PARAM);
	}

	/**
	 * Builds the same expression as getProperty but returns the ValueBinding instead of evaluating
	 * it.
	 */
	public static ValueBinding getPropertyBinding(String propertyName) {
		String propertyExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), propertyName);
		return JSFHelper.getValueBinding(propertyExpression);
	}
	
	/**
	 * Writes through the expression, so the page bean needs a public setter for propertyName. For
	 * example, with bean name "userList", setProperty("searchQuery", "abc") assigns "abc" to
	 * "userList.searchQuery".
	 */
	public static void setProperty(String propertyName, Object newValue) {
		String propertyExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), propertyName);
		JSFHelper.setValue(propertyExpression, newValue);
	}

	/**
	 * Reads through the page bean's getter. The result is untyped, and each accessor above casts
	 * it to its own type.
	 */
	public static Object getProperty(String propertyName) {
		String propertyExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), propertyName);
		return JSFHelper.getValue(propertyExpression);
	}

	/**
	 * Same expression as callMethod, but the binding is returned unevaluated via
	 * JSFHelper.getMethodBinding. getListenerBinding differs only in the helper it calls.
	 */
	public static MethodBinding getMethodBinding(String methodName) {
		String methodExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), methodName);
		return JSFHelper.getMethodBinding(methodExpression);
	}

	/**
	 * Invokes the named page bean method. The wrapper discards any result and has no catch, so
	 * exceptions propagate unchanged.
	 */
	public static void callMethod(String methodName) {
		String methodExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), methodName);
		JSFHelper.callMethod(methodExpression);
	}

	public static MethodBinding getListenerBinding(String methodName) {
		String methodExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), methodName);
		return JSFHelper.getListenerBinding(methodExpression);
	}

	/**
	 * Prints the stack trace of any Exception from the listener and rethrows it, so the request
	 * fails as it does with callMethod.
	 */
	public static void callListener(String methodName, ActionEvent e) {
		// Uses the same "bean.method" expression as callMethod; only the invocation differs, since
		// the ActionEvent is passed along.
		String methodExpression = String.format(EXPRESSION_FORMAT, getPageBeanName(), methodName);
		try {
			JSFHelper.callListener(methodExpression, e);
		} catch (Exception ex) {
			// The trace is printed before rethrowing, so it reaches standard error even if an
			// outer handler later swallows the exception.
			ex.printStackTrace();
			throw ex;
		}
	}
}
