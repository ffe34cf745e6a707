package com.ellavel.common.presentation.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.presentation.resources.GlobalResources;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarUtils;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

/**
 * BaseListBean is a base bean class to be extended and used in the page beans of pages used for viewing list of data.
 * 
 * @param <DTOType> the type of the DTOs
 */
public abstract class BaseListBean<DTOType extends DTOObject> extends BaseBean<DTOType> {
	private static final long serialVersionUID = 1L;

	private static final String ROW_CODE_PARAM = "rowCode";

	// Transient Fields
	protected transient ListGateBean listGate;
	protected transient HtmlDataTable table;
	protected transient HtmlDataScroller tableScroller;

	// Fields
	protected List<DTOType> list;
	protected boolean pageChecked;

	// Constructor
	public BaseListBean() {
		// Fetched once at construction. The field is transient, so it is null after this bean is
		// deserialized.
		listGate = ListGateBean.getInstance();
	}

	public boolean isHasData() {
		List<DTOType> list = getList();
		return (list != null && list.size() != 0);
	}

	public int getRecordsCount() {
		List<DTOType> list = getList();
		return (list == null) ? 0 : list.size();
	}

	// Table
	public void setTable(HtmlDataTable table) {
		this.table = table;
	}

	public HtmlDataTable getTable() {
		return table;
	}

	// Table Scroller
	public void setTableScroller(HtmlDataScroller tableScroller) {
		this.tableScroller = tableScroller;
	}

	public HtmlDataScroller getTableScroller() {
		return tableScroller;
	}

	// List
	public void setList(List<DTOType> list) {
		this.list = list;
	}

	public List<DTOType> getList() {
		// A pending state change discards the list and the selections before reloading.
		// stateChangedMessage must be non-null here, and a non-empty one becomes the startup
		// message.
		if (stateChanged) {
			// Clear List
			list = null;

			// Reset Selections
			resetSelections();

			// Reset State Changed
			stateChanged = false;

			// Set Startup Message
			if (stateChangedMessage.length() != 0) {
				startupMessage = sharedUtils.getInfoMessageJS(stateChangedMessage);
			}
		}

		if (list == null) {
			// Initialize List
			try {
				// initList must assign a non-null list: sort() reads it back through getList(),
				// which would call initList again while list is still null.
				initList();

				// Sort
				sort();
			} catch (BaseException e) {
				// The list stays null, so the error is shown and the next getList() retries;
				// callers must handle a null return.
				startupMessage = sharedUtils.getErrMessageJS(e);
			}
		}

		return list;
	}

	// Page Rows Count
	public void setPageRowsCount(int pageRowsCount) {
		// Assigns the parameter, not a field, so the value is discarded; the row count always
		// comes from getPageRowsCount.
		pageRowsCount=0;
	}

	public int getPageRowsCount() {
		return sharedUtils.getNumberOfTableRows();
	}

	// Page Checked
	public void setPageChecked(boolean pageChecked) {
		this.pageChecked = pageChecked;
	}

	public boolean isPageChecked() {
		return pageChecked;
	}

	// All Checked
	public void setAllChecked(boolean allChecked) {
		// The argument is discarded; isAllChecked is always computed from the selection.
		allChecked=false;
	}

	public boolean isAllChecked() {
		// True when the selection holds as many codes as the list has rows, e.g. 25 rows and 25
		// codes. This relies on selected codes being unique and all present in the list. A list
		// that failed to load is not all checked.
		List<DTOType> list = getList();
		return (list != null && list.size() == getSelectedCodes().size());
	}

	// Single Page
	public boolean isSinglePage() {
		return (tableScroller == null) ? false : (tableScroller.getPageCount() <= 1);
	}

	// --------------------------------------------------------------------------
	// MEMBER METHODS
	// --------------------------------------------------------------------------
	// Init JS
	public String getInitJS() {
		StringBuilder sb = new StringBuilder(super.getInitJS());
		// Set to -1 when no table is bound.
		sb.append(String.format("tableFirstRowIndex = %s;\n", getFirstRowIndex()));
		sb.append(String.format("tableHighlightedRowCSS = '%s';\n",
				sharedUtils.getGlobalString(GlobalResources.CSS_TABLE_HIGHLIGHTED_ROW)));
		return sb.toString();
	}

	// Startup JS
	public String getStartupJS() {
		StringBuilder sb = new StringBuilder(super.getStartupJS());

		if (tableScroller != null) {
			sb.append("onTableRowCheckBoxClick();\n");
			// Emits, for example, initTableScroller(true,false); on the first of several pages.
			sb.append(String.format("initTableScroller(%s,%s);\n", isFirstPage(), isLastPage()));
		}

		return sb.toString();
	}

	// Delete onClick JS
	public String getDeleteOnClickJS() {
		return sharedUtils.getAskMessageJS(GlobalResources.GLOBAL_RESOURCES_KEY, GlobalResources.CONFIRM_DELETE);
	}

	// Check Row
	public void checkRow(ActionEvent e) {
		Map<String, UIParameter> params = JSFHelper.getParams(e);

		// The rowCode parameter must be present, or this throws NullPointerException. Each call
		// toggles that code in or out of the selection.
		String rowCode = (String) params.get(ROW_CODE_PARAM).getValue();

		List<String> theSelectedCodes = getSelectedCodes();

		// Remove/Add row code from/to Selected Records
		if (theSelectedCodes.contains(rowCode)) {
			theSelectedCodes.remove(rowCode);
		} else {
			theSelectedCodes.add(rowCode);
		}
	}

	// Check Page
	public void checkPage() {
		// Get List
		List<DTOType> theList = getList();

		// Get selected codes
		List<String> theSelectedCodes = getSelectedCodes();

		// Get Row Indecies
		int firstRowIndex = getFirstRowIndex();
		// Example: first row 20 with 10 rows per page gives rows 20 to 29; with 25 items the end
		// is clamped to 24. A table with rows set to 0 gives an end before the start, so nothing
		// changes.
		int lastRowIndex = firstRowIndex + table.getRows() - 1;
		int maxRowIndex = theList.size() - 1;

		if (lastRowIndex > maxRowIndex) {
			lastRowIndex = maxRowIndex;
		}

		// Select/Remove all rows in the current page
		if (pageChecked) {
			for (int rowIndex = firstRowIndex; rowIndex <= lastRowIndex; rowIndex++) {
				DTOType rowData = theList.get(rowIndex);

				String code = rowData.getDtoCode();
				// Skipping codes already selected keeps the selection free of duplicates, which
				// the count check in isAllChecked relies on.
				if (!theSelectedCodes.contains(code)) {
					rowData.setChecked(true);
					theSelectedCodes.add(code);
				}
			}
		} else {
			for (int rowIndex = firstRowIndex; rowIndex <= lastRowIndex; rowIndex++) {
				DTOType rowData =theList.get(rowIndex);
				rowData.setChecked(false);

				theSelectedCodes.remove(rowData.getDtoCode());
			}
		}
	}

	// Check All
	public void checkAll(ActionEvent e) {
		// Get List
		List<DTOType> theList = getList();

		// Get selected codes
		List<String> theSelectedCodes = getSelectedCodes();

		// Get param value
		UIParameter param = OperationBarUtils.getParam(e);
		boolean allChecked = Boolean.parseBoolean((String) param.getValue());

		// Select all if necessary
		if (allChecked) {
			for (DTOType elm : theList) {
				String code = elm.getDtoCode();
				if (!selectedCodes.contains(code)) {
					elm.setChecked(true);
					theSelectedCodes.add(code);
				}
			}
		} else {// Remove all checked records
			for (DTOType elm : theList) {
				elm.setChecked(false);
			}
			// Clears every code, including codes for rows not in the current list.
			theSelectedCodes.clear();
		}
	}

	// Set Sort Table Option
	public void setSortTableOption() {
		if (!isNoSrot()) {
			sort();
		}
	}

	// Search
	public void search() {
		// Clear List
		list = null;

		// Set Search Mode
		inSearchMode = true;
	}

	/**
	 * Dropping the list makes the next getList() reload through initList.
	 */
	public void cancelSearch() {
		super.cancelSearch();

		// Clear the list
		list = null;
	}

	// Restore State
	public void restoreState(Object state) {
		// Restore Objects
		Object[] stateArray = (Object[]) state;

		// Common Begin
		super.restoreState(stateArray[0]);
	}

	// Get State
	protected Object getState() {
		// Slot 0 holds the superclass state and restoreState reads the same slot, so both must
		// change together.
		Object[] stateArray = new Object[1];

		// Common Begin
		stateArray[0] = super.getState();

		return stateArray;
	}

	// --------------------------------------------------------------------------
	// SUPPORTING METHODS
	// --------------------------------------------------------------------------
	// Sort
	protected void sort() {
		if (isNoSrot()) {
			return;
		}

		// Get List
		List<DTOType> theList = getList();

		// Lists of 0 or 1 items are left as they are.
		if (theList.size() > 1) {
			Collections.sort(theList, getSortComparator());
		}
	}

	protected int getFirstRowIndex() {
		if (table == null) {
			return -1;
		}

		return table.getFirst();
	}

	protected boolean isFirstPage() {
		if (tableScroller == null) {
			return false;
		}
		// A page index of 1 or less counts as the first page.
		return (tableScroller.getPageIndex() <= 1);
	}

	protected boolean isLastPage() {
		if (tableScroller == null) {
			return false;
		}
		
	
		try {
			tableScroller.getPageCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (tableScroller.getPageIndex() >= tableScroller.getPageCount());
	}

	// Init List
	protected abstract void initList() throws BaseException;

	protected void resetLastOperation() {
		// Get List
		List<DTOType> theList = getList();

		// Clear Last Operation Data
		for (DTOType dto : theList) {
			dto.setLastOperationSucceed(null);
			dto.setLastOperationException(null);
		}
	}

	protected boolean isAnyChecked() {
		return (getSelectionCount() > 0);
	}

	protected boolean isAnyFailed() {
		List<DTOType> theList = getList();
		for (DTOType dto : theList) {
			if (dto.isLastOperationHasFailed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the list field rather than getList(): getList() calls this while stateChanged is still
	 * true, so going through it would recurse.
	 */
	protected void resetSelections() {
		// Clear
		selectedCodes = null;

		// Reset checked flag
		if (list != null) {
			for (DTOType elm : list) {
				elm.setChecked(false);
			}
		}
	}
}
