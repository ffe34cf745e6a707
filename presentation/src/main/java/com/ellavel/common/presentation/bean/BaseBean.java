package com.ellavel.common.presentation.bean;

import com.ellavel.common.presentation.dto.CSSInfoDTO;
import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.presentation.dto.DivInfoDTO;
import com.ellavel.common.presentation.dto.NavigationInfoDTO;
import com.ellavel.common.presentation.resources.GlobalResources;
import com.ellavel.common.presentation.shared.sort.CheckedComparator;
import com.ellavel.common.presentation.shared.sort.CodeComparator;
import com.ellavel.common.presentation.shared.sort.IndexComparator;
import com.ellavel.common.presentation.shared.sort.LastOperationComparator;
import com.ellavel.common.presentation.shared.sort.NameComparator;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarUtils;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.faces.component.html.HtmlForm;
import javax.faces.event.ActionEvent;

/**
 * This class is the base class for all backing beans classes.
 *
 * NB: Some of the backing beans properties are transient,
 * as they are NOT serializable.
 *
 * @param <DTOType> The base DTO type managed in this backing bean.
 */
public abstract class BaseBean<DTOType extends DTOObject> implements
		Serializable {
	private static final long serialVersionUID = 1L;

	// the table columns property names
	public static String CODE_COLUMN = "dtoCode";

	public static String NAME_COLUMN = "dtoName";

	public static String CHECKED_COLUMN = "checked";

	public static String LAST_OPERATION_COLUMN = "lastOperationSucceed";

	public static String INDEX_COLUMN = "index";

	// the SharedUtilsBean instance
	protected transient SharedUtilsBean sharedUtils = SharedUtilsBean
			.getInstance();

	// the BaseGateBean instance
	protected transient BaseGateBean baseGate = BaseGateBean.getInstance();

	// the page JSF h:form component
	protected transient HtmlForm form;

	// the selected items CODEs
	protected List<String> selectedCodes;

	// indicator to dispaly the default search div
	protected boolean defaultSearchRendered;

	// the current search type (value for the drop down list)
	protected String searchType = "";

	// the current search quey string
	protected String searchQuery;

	// whether we are in search mode or not
	protected boolean inSearchMode;

	// indicators to display table columns
	protected boolean viewCodeColumn = true;

	protected boolean viewNameColumn = true;

	protected boolean viewCheckedColumn = true;

	protected boolean viewLastOperationColumn;

	protected boolean viewIndexColumn;

	// the current sort column
	protected String sortColumn = "";

	// the current sort order
	protected boolean sortAscending;

	// the startup JS string (for error/info messages)
	// we don't want to serilize the messages
	protected transient String startupMessage = "";

	// the state changed indicator
	protected boolean stateChanged;

	// the state changed message
	protected String stateChangedMessage = "";

	// the navigation bar
	private NavigationBarBean navigationBar;

	// the div info
	private DivInfoDTO divInfo;

	// the design styles
	private CSSInfoDTO cssInfo;

	/**
	 * Default Constructor.
	 */
	public BaseBean() {
		// every time the page backing bean is created, we
		// notify the BaseGateBean for which page the properties set are.
		baseGate.setPageBeanName(getBeanName());
	}

	/**
	 * @return an empty string, used to make sure this bean gets created.
	 */
	public String getInsureBeanCreated() {
		// Referenced from a page only to force this bean to be created, which registers its name
		// with the gate bean in the constructor.
		return "";
	}

	/**
	 * @param form the form to set.
	 */
	public void setForm(HtmlForm form) {
		this.form = form;
	}

	/**
	 * @return the form.
	 */
	public HtmlForm getForm() {
		return form;
	}

	/**
	 * @return the current form clientId.
	 */
	public String getFormClientId() {
		// The form binding must already be set, or this throws. getInitJS() depends on it as well.
		return form.getClientId(JSFHelper.getContext());
	}

	/**
	 * Indicates whether the current search operation will provide some data.
	 *
	 * @return whether the search will provide some data or not.
	 */
	public boolean isHasData() {
		return false;
	}

	/**
	 * @param selectedCodes the selectedCodes to set.
	 */
	public void setSelectedCodes(List<String> selectedCodes) {
		this.selectedCodes = selectedCodes;
	}

	/**
	 * @return the selectedCodes.
	 */
	public List<String> getSelectedCodes() {
		// Created lazily so callers never see null.
		if (selectedCodes == null) {
			selectedCodes = new ArrayList<String>();
		}

		return selectedCodes;
	}

	/**
	 * An alias for the getSelectedCodes() function to talk with the JSP tag.
	 *
	 * Don't use it in your backing bean.
	 *
	 * @param selectedCode the selected code
	 */
	public void setSelectedCode(String selectedCode) {
		// read only property
		selectedCode = null;
	}

	/**
	 * @return The first selected code or empty string if empty.
	 */
	public String getSelectedCode() {
		// An empty selection yields "" rather than null. With several selected, only the first
		// code is returned.
		if (getSelectedCodes().size() == 0) {
			return "";
		} else {
			return getSelectedCodes().get(0);
		}
	}

	/**
	 * @return The number of selected items.
	 */
	public int getSelectionCount() {
		return getSelectedCodes().size();
	}

	/**
	 * @param defaultSearchRendered the defaultSearchRendered to set.
	 */
	public void setDefaultSearchRendered(boolean defaultSearchRendered) {
		this.defaultSearchRendered = defaultSearchRendered;
	}

	/**
	 * @return the defaultSearchRendered.
	 */
	public boolean isDefaultSearchRendered() {
		return defaultSearchRendered;
	}

	/**
	 * @param searchType the searchType to set.
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	/**
	 * @return the searchType.
	 */
	public String getSearchType() {
		return searchType;
	}

	/**
	 * @param searchQuery the searchQuery to set.
	 */
	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	/**
	 * @return the searchQuery.
	 */
	public String getSearchQuery() {
		return searchQuery;
	}

	/**
	 * @param inSearchMode the inSearchMode to set.
	 */
	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	/**
	 * @return the inSearchMode.
	 */
	public boolean isInSearchMode() {
		return inSearchMode;
	}

	/**
	 * @param viewCodeColumn the viewCodeColumn to set.
	 */
	public void setViewCodeColumn(boolean viewCodeColumn) {
		this.viewCodeColumn = viewCodeColumn;
	}

	/**
	 * @return the viewCodeColumn.
	 */
	public boolean isViewCodeColumn() {
		return viewCodeColumn;
	}

	/**
	 * @param viewNameColumn the viewNameColumn to set.
	 */
	public void setViewNameColumn(boolean viewNameColumn) {
		this.viewNameColumn = viewNameColumn;
	}

	/**
	 * @return the viewNameColumn.
	 */
	public boolean isViewNameColumn() {
		return viewNameColumn;
	}

	/**
	 * @param viewCheckedColumn the viewCheckedColumn to set.
	 */
	public void setViewCheckedColumn(boolean viewCheckedColumn) {
		this.viewCheckedColumn = viewCheckedColumn;
	}

	/**
	 * @return the viewCheckedColumn.
	 */
	public boolean isViewCheckedColumn() {
		return viewCheckedColumn;
	}

	/**
	 * @param viewLastOperationColumn the viewLastOperationColumn to set.
	 */
	public void setViewLastOperationColumn(boolean viewLastOperationColumn) {
		this.viewLastOperationColumn = viewLastOperationColumn;
	}

	/**
	 * @return the viewLastOperationColumn.
	 */
	public boolean isViewLastOperationColumn() {
		return viewLastOperationColumn;
	}

	/**
	 * @param viewIndexColumn the viewIndexColumn to set.
	 */
	public void setViewIndexColumn(boolean viewIndexColumn) {
		this.viewIndexColumn = viewIndexColumn;
	}

	/**
	 * @return the viewIndexColumn.
	 */
	public boolean isViewIndexColumn() {
		return viewIndexColumn;
	}

	/**
	 * @param sortColumn the sortColumn to set.
	 */
	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	/**
	 * @return the sortColumn.
	 */
	public String getSortColumn() {
		return sortColumn;
	}

	/**
	 * @param sortAscending the sortAscending to set.
	 */
	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}

	/**
	 * @return the sortAscending.
	 */
	public boolean isSortAscending() {
		return sortAscending;
	}

	/**
	 * Indicates whether no sort column is set.
	 *
	 * @return whether no sort column is set.
	 */
	public boolean isNoSrot() {
		// sortColumn must never be null, because this and every isSortBy check dereference it. An
		// empty string means no sort.
		return sortColumn.length() == 0;
	}

	/**
	 * Indicates whether the current sort operation by the CODE column.
	 *
	 * @return whether the current sort operation by the CODE column.
	 */
	public boolean isSortByCodeColumn() {
		return sortColumn.equals(CODE_COLUMN);
	}

	/**
	 * Indicates whether the current sort operation by the NAME column.
	 *
	 * @return whether the current sort operation by the NAME column.
	 */
	public boolean isSortByNameColumn() {
		return sortColumn.equals(NAME_COLUMN);
	}

	/**
	 * Indicates whether the current sort operation by the CHECK column.
	 *
	 * @return whether the current sort operation by the CHECK column.
	 */
	public boolean isSortByCheckedColumn() {
		return sortColumn.equals(CHECKED_COLUMN);
	}

	/**
	 * Indicates whether the current sort operation by the LAST OPERATION column.
	 *
	 * @return whether the current sort operation by the LAST OPERATION column.
	 */
	public boolean isSortByLastOperationColumn() {
		return sortColumn.equals(LAST_OPERATION_COLUMN);
	}

	/**
	 * Indicates whether the current sort operation by the INDEX column.
	 *
	 * @return whether the current sort operation by the INDEX column or not.
	 */
	public boolean isSortByIndexColumn() {
		return sortColumn.equals(INDEX_COLUMN);
	}

	/**
	 * @param stateChanged the stateChanged to set.
	 */
	public void setStateChanged(boolean stateChanged) {
		this.stateChanged = stateChanged;
	}

	/**
	 * @return the stateChanged.
	 */
	public boolean isStateChanged() {
		return stateChanged;
	}

	/**
	 * @param stateChangedMessage the stateChangedMessage to set.
	 */
	public void setStateChangedMessage(String stateChangedMessage) {
		this.stateChangedMessage = stateChangedMessage;
	}

	/**
	 * @return the stateChangedMessage.
	 */
	public String getStateChangedMessage() {
		return stateChangedMessage;
	}

	/**
	 * @param navigationBarBean the navigationBar to set.
	 */
	public void setNavigationBar(NavigationBarBean navigationBarBean) {
		this.navigationBar = navigationBarBean;
		// Links the bar back to this bean, so a null bar throws here.
		navigationBar.setParentBean(this);
	}

	/**
	 * @return the navigationBar.
	 */
	public NavigationBarBean getNavigationBar() {
		if (navigationBar == null) {
			navigationBar = new NavigationBarBean();
			// A new bar needs the back-reference to this bean, the same as one passed to the
			// setter.
			navigationBar.setParentBean(this);
		}

		return navigationBar;
	}

	/**
	 * @param divInfo the divInfo to set.
	 */
	public void setDivInfo(DivInfoDTO divInfo) {
		this.divInfo = divInfo;
	}

	/**
	 * @return the divInfo.
	 */
	public DivInfoDTO getDivInfo() {
		if (divInfo == null) {
			divInfo = new DivInfoDTO();
		}

		return divInfo;
	}

	/**
	 * @param cssInfo the cssInfo to set.
	 */
	public void setCssInfo(CSSInfoDTO cssInfo) {
		this.cssInfo = cssInfo;
	}

	/**
	 * @return the cssInfo.
	 */
	public CSSInfoDTO getCssInfo() {
		if (cssInfo == null) {
			cssInfo = new CSSInfoDTO();
		}

		return cssInfo;
	}

	/**
	 * Returns the init JavaScript, which sets the form client id
	 * and the global messages and styles variables.
	 *
	 * @return the initJS content.
	 */
	public String getInitJS() {
		// Each value goes between single quotes as is, so the resource texts used here must not
		// contain a single quote or a line break.
		StringBuilder sb = new StringBuilder(String.format(
				"formClientId = '%s';\n", getFormClientId()));

		sb
				.append(String.format(
						"disabledFunctionErrMessage = '%s';\n",
						sharedUtils.getGlobalString(GlobalResources.DISABLED_FUNCTION)));

		sb.append(String.format("messageHiddenCSS = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_HIDDEN)));
		sb.append(String.format("messageIconCSS = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_ICON)));
		sb.append(String.format("messageBackButtonCSS = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_BACK_BUTTON)));
		sb.append(String.format("messageOKButtonCSS = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_OK_BUTTON)));
		sb.append(String.format("messageCancelButtonCSS = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_CANCEL_BUTTON)));
		sb.append(String.format("messageCSSForInfo = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_INFO)));
		sb.append(String.format("messageCSSForErr = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_ERR)));
		sb.append(String.format("messageCSSForAsk = '%s';\n", sharedUtils
				.getGlobalString(GlobalResources.CSS_MESSAGE_ASK)));

		sb.append(String.format("noItemsSelectedErrMessage = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.NO_ITEMS_SELECTED)));

		sb.append(String.format("selectSearchTypeMessage = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.SELECT_SEARCH_TYPE)));
		sb.append(String.format("searchMissingFieldMessage = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.SEARCH_MISSING_FIELD)));
		sb.append(String.format("searchInvalidLengthMessage = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.SEARCH_INVALID_LENGTH)));
		sb.append(String.format("searchEnterDigitsMessage = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.SEARCH_ENTER_DIGITS)));
		sb.append(String.format("searchEnterLettersMessage = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.SEARCH_ENTER_LETTERS)));

		return sb.toString();
	}

	/**
	 * Returns the Startup JavaScript.
	 *
	 * @return the startupJS
	 */
	public String getStartupJS() {
		// disableFunctions() always runs first, and a queued message script, if any, follows it.
		StringBuilder sb = new StringBuilder("disableFunctions();");

		// show the startup message if any
		if (startupMessage.length() != 0) {
			sb.append(startupMessage);
		}

		return sb.toString();
	}

	/**
	 * Returns the Add OnClick Event JavaScript.
	 *
	 * @return the addOnClickJS.
	 */
	public String getAddOnClickJS() {
		return "";
	}

	/**
	 * Returns the Edit OnClick Event JavaScript.
	 *
	 * @return the editOnClickJS.
	 */
	public String getEditOnClickJS() {
		return "";
	}

	/**
	 * Returns the Delete OnClick Event JavaScript.
	 *
	 * @return the deleteOnClickJS.
	 */
	public String getDeleteOnClickJS() {
		return "";
	}

	/**
	 * Does nothing.
	 */
	public void doNothing() {
		// nothing to do
	}

	/**
	 * Empty add() method.
	 *
	 * Should be overriden by the backing bean when needed.
	 */
	public void add() {
		// should be overriden in the backing bean if add functionality is needed.
	}

	/**
	 * Empty edit() method.
	 *
	 * Should be overriden by the backing bean when needed.
	 */
	public void edit() {
		// should be overriden in the backing bean if edit functionality is needed.
	}

	/**
	 * Shows the default search div.
	 */
	public void showSearchDiv() {
		DivInfoDTO divInfo = getDivInfo();

		divInfo.setCss(sharedUtils.getGlobalString(GlobalResources.CSS_DEFAULT_SEARCH));
		divInfo.setHeaderTitle(sharedUtils
				.getGlobalString(GlobalResources.DEFAULT_SEARCH_HEADER_TITLE));
		divInfo.setContentTitle(sharedUtils
				.getGlobalString(GlobalResources.DEFAULT_SEARCH_CONTNET_TITLE));

		defaultSearchRendered = true;
	}

	/**
	 * Hides the default search div.
	 */
	public void hideSearchDiv() {
		hideDiv();

		defaultSearchRendered = false;
	}

	/**
	 * A dummy search method.
	 */
	public void search() {
		// to be implemented in the backing bean.
	}

	/**
	 * Cancels the search mode if it ON.
	 */
	public void cancelSearch() {
		this.inSearchMode = false;
	}

	/**
	 * A dummy delete method.
	 */
	public void delete() {
		// to be implemented in the backing bean.
	}

	/**
	 * A default back method, an alias for the navigationBar.back() function.
	 */
	public void back() {
		getNavigationBar().back();
	}

	/**
	 * Sets a view option, to be fired by the operation bar view menu.
	 *
	 * @param event the action event.
	 */
	public void setViewMenuOption(ActionEvent event) {
		setViewOption(getOptionCode(event));
	}

	/**
	 * Sets a sort option to be fired by the operation bar sort menu.
	 *
	 * @param event the action event.
	 */
	public void setSortMenuOption(ActionEvent event) {
		setSortOption(getOptionCode(event));
	}

	/**
	 * Restores the bean state.
	 *
	 * @param state the state to restore.
	 */
	public void restoreState(Object state) {
		// The indexes must match getState(): 0 search type, 1 query, 2 search mode, 3 to 7 column
		// flags, 8 sort column, 9 sort order, 10 cssInfo. A shorter array throws, and a null in a
		// Boolean slot throws on unboxing.
		Object[] stateArray = (Object[]) state;

		searchType = (String) stateArray[0];
		searchQuery = (String) stateArray[1];
		inSearchMode = (Boolean) stateArray[2];
		viewCodeColumn = (Boolean) stateArray[3];
		viewNameColumn = (Boolean) stateArray[4];
		viewCheckedColumn = (Boolean) stateArray[5];
		viewLastOperationColumn = (Boolean) stateArray[6];
		viewIndexColumn = (Boolean) stateArray[7];
		sortColumn = (String) stateArray[8];
		sortAscending = (Boolean) stateArray[9];
		cssInfo = (CSSInfoDTO) stateArray[10];
	}

	/**
	 * Method to be fired when the back button get pressed.
	 */
	public void onBackNavigation() {
		// should be overridden by the backing bean if needed
	}

	/**
	 * Method to be fired when a back navigation operation get fired
	 * from another bean to the current bean.
	 *
	 * @param pathIndex the current bean path index.
	 * @param bean the current bean itself.
	 */
	public void beforeBeanBackNavigation(int pathIndex, BaseBean bean) {
		// should be overriden in the backing bean.
		pathIndex = 0;
		bean = null;
	}

	/**
	 * @return a unique string to indicate the current bean name.
	 */
	protected abstract String getBeanName();

	/**
	 * Returns the navigation path of the next page.
	 *
	 * @return the next page path.
	 */
	protected List<NavigationInfoDTO> getNextNavigationPath() {
		// Snapshots the search, view and sort settings through getState() when building the next
		// path.
		return getNavigationBar().getNextPath(getState());
	}

	/**
	 * Returns the current bean state as an Object array.
	 *
	 * @return the current bean state.
	 */
	protected Object getState() {
		// The slot order is the contract with restoreState(). A new field must take the same index
		// in both methods, and the array size must grow with it.
		Object[] stateArray = new Object[11];

		stateArray[0] = searchType;
		stateArray[1] = searchQuery;
		stateArray[2] = inSearchMode;
		stateArray[3] = viewCodeColumn;
		stateArray[4] = viewNameColumn;
		stateArray[5] = viewCheckedColumn;
		stateArray[6] = viewLastOperationColumn;
		stateArray[7] = viewIndexColumn;
		stateArray[8] = sortColumn;
		stateArray[9] = sortAscending;
		stateArray[10] = cssInfo;

		return stateArray;
	}

	/**
	 * Sets the view option that the user pressed.
	 *
	 * @param optionCode the option code
	 */
	protected void setViewOption(String optionCode) {
		// optionCode must not be null. An unknown code toggles nothing, but the visibility rule
		// below still runs.
		if (optionCode.equals(CODE_COLUMN)) {
			viewCodeColumn = !viewCodeColumn;
		} else if (optionCode.equals(NAME_COLUMN)) {
			viewNameColumn = !viewNameColumn;
		} else if (optionCode.equals(CHECKED_COLUMN)) {
			viewCheckedColumn = !viewCheckedColumn;
		} else if (optionCode.equals(LAST_OPERATION_COLUMN)) {
			viewLastOperationColumn = !viewLastOperationColumn;
		} else if (optionCode.equals(INDEX_COLUMN)) {
			viewIndexColumn = !viewIndexColumn;
		}

		// At least one of the code and name columns always stays visible. For example, with code
		// already hidden, toggling name off forces name back on.
		if (!viewCodeColumn && !viewNameColumn) {
			viewNameColumn = true;
		}
	}

	/**
	 * Sets the sort option that the user pressed
	 *
	 * @param optionCode the option code
	 */
	protected void setSortOption(String optionCode) {
		// Picking the current sort column flips its direction, and a new column always starts
		// ascending. For example, with dtoName ascending, dtoName again gives descending, and then
		// dtoCode gives dtoCode ascending.
		if (sortColumn.equals(optionCode)) {
			sortAscending = !sortAscending;
		} else {
			sortColumn = optionCode;
			sortAscending = true;
		}

		// An empty option code leaves the sort column empty, so sort() is skipped.
		if (!isNoSrot()) {
			sort();
		}
	}

	/**
	 * Extracts the option code that pressed.
	 *
	 * @param event the action event.
	 * @return the pressed option code.
	 */
	protected String getOptionCode(ActionEvent event) {
		// The operation bar parameter value must be a String option code.
		return (String) OperationBarUtils.getParam(event).getValue();
	}

	/**
	 * @return the sorting comparator.
	 */
	protected Comparator<DTOType> getSortComparator() {
		// Any column not matched above, including an empty one, falls back to the index
		// comparator.
		if (isSortByCodeColumn()) {
			return new CodeComparator<DTOType>(sortAscending);
		} else if (isSortByNameColumn()) {
			return new NameComparator<DTOType>(sortAscending);
		} else if (isSortByCheckedColumn()) {
			return new CheckedComparator<DTOType>(sortAscending);
		} else if (isSortByLastOperationColumn()) {
			return new LastOperationComparator<DTOType>(sortAscending);
		} else {
			return new IndexComparator<DTOType>(sortAscending);
		}
	}

	/**
	 * A dummy sort method.
	 */
	protected void sort() {
		// this should be implemented inside the backing bean.
	}

	/**
	 * Validates the selected codes, and sets the error message if needed.
	 *
	 * @return true if the user has selected one item at least, otherwise false.
	 */
	protected boolean validateSelectedCode() {
		// On false, the no-items error is already queued as the startup script.
		if (getSelectedCodes().size() == 0) {
			startupMessage = sharedUtils.getErrMessageJS(GlobalResources.GLOBAL_RESOURCES_KEY,
					GlobalResources.NO_ITEMS_SELECTED);

			return false;
		}

		return true;
	}

	/**
	 * By setting the DivInfo properties values to the
	 * global values, the Div will be hidden.
	 */
	protected void hideDiv() {
		DivInfoDTO divInfo = getDivInfo();

		// Resetting to the default div css and empty titles is what hides the div. showSearchDiv()
		// sets the search css instead.
		divInfo.setCss(sharedUtils.getGlobalString(GlobalResources.CSS_DEF_DIV));
		divInfo.setHeaderTitle("");
		divInfo.setContentTitle("");
	}

	/**
	 * Clears the selected items list.
	 */
	protected void resetSelections() {
		// Clears the list in place, so a list handed in through setSelectedCodes() is emptied as
		// well. If the list was never created, there is nothing to clear.
		if (selectedCodes != null) {
			selectedCodes.clear();
		}
	}

	/**
	 * Returns the javascript needed to open a popup window with an optional parameters.
	 *
	 * @param navigation the page to be displayed.
	 * @param width the popup width.
	 * @param height the popup height.
	 * @param top the popup top position.
	 * @param left the popup left position.
	 * @param params the name/value pairs to be passed to the page as GET request parameters.
	 *
	 * @return the JavaScript.
	 */
	protected String getPopupJS(String navigation, int width, int height,
			int top, int left, String... params) {
		StringBuilder sb = new StringBuilder(JSFHelper
				.navigationToUrl(navigation));

		// params are read as name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name. For example ("id","5","m","x") gives
		// page?id=5&&m=x before the URL is encoded.
		if (params != null && params.length != 0) {
			sb.append("?");

			sb.append(String.format("%s=%s", params[0], params[1]));

			for (int i = 2; i < params.length; i += 2) {
				sb.append(String.format("&&%s=%s", params[i], params[i + 1]));
			}
		}

		// The URL is encoded and quoted, while the four numbers go in bare as script arguments.
		// The trailing return false stops the click's default action once the popup opens.
		return String.format(
				"openPopupWindow('%s',%s,%s,%s,%s);return false;", JSFHelper
						.encodeUrl(sb.toString()), width, height, top, left);
	}
}
