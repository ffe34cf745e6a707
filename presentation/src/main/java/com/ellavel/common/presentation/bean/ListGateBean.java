package com.ellavel.common.presentation.bean;

import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.util.List;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

/**
 * BeanList data gate
 */
@SuppressWarnings("serial")
public class ListGateBean extends BaseGateBean {
	private static final String BEAN_NAME = "ListGate";

	// properties names
	private static final String TABLE_PROPERTY = "table";

	private static final String TABLE_SCROLLER_PROPERTY = "tableScroller";

	private static final String LIST_PROPERTY = "list";

	private static final String PAGE_ROWS_COUNT_PROPERTY = "pageRowsCount";

	private static final String PAGE_CHECKED_PROPERTY = "pageChecked";

	private static final String ALL_CHECKED_PROPERTY = "allChecked";

	private static final String RECORDS_COUNT_PROPERTY = "recordsCount";

	private static final String IS_SINGLE_PAGE_PROPERTY = "singlePage";

	// methods names
	private static final String CHECK_ROW_METHOD = "checkRow";

	private static final String CHECK_PAGE_METHOD = "checkPage";

	private static final String CHECK_ALL_LISTENER = "checkAll";

	private static final String SET_SORT_TABLE_OPTION_METHOD = "setSortTableOption";

	/**
	 * @return an instance of this class
	 */
	public static ListGateBean getInstance() {
		// The gate is looked up by the managed bean name each time; the cast fails if that name is
		// bound to another type.
		return (ListGateBean) JSFHelper.getValue(BEAN_NAME);
	}

	/**
	 * @return the bean object related to this gate
	 */
	@Override
	public BaseListBean getPageBean() {
		// The page bean is resolved by name on every call and must be a BaseListBean.
		return (BaseListBean) JSFHelper.getValue(getPageBeanName());
	}

	/**
	 * Set the table object in the current bean list
	 * 
	 * @param table
	 */
	public void setTable(HtmlDataTable table) {
		// Accessors in this class only pass values through by property name, so the name constants
		// above must match the page bean's property names.
		setProperty(TABLE_PROPERTY, table);
	}

	/**
	 * @return the table object in the current bean list
	 */
	public HtmlDataTable getTable() {
		return (HtmlDataTable) getProperty(TABLE_PROPERTY);
	}

	/**
	 * Set the dataScroll object in the current bean list
	 * 
	 * @param tableScroller
	 */
	public void setTableScroller(HtmlDataScroller tableScroller) {
		setProperty(TABLE_SCROLLER_PROPERTY, tableScroller);
	}

	/**
	 * @return the dataScroll object in the current bean list
	 */
	public HtmlDataScroller getTableScroller() {
		return (HtmlDataScroller) getProperty(TABLE_SCROLLER_PROPERTY);
	}

	/**
	 * Set the list of data objects in the current bean list
	 * 
	 * @param list
	 */
	public void setList(List<DTOObject> list) {
		setProperty(LIST_PROPERTY, list);
	}

	/**
	 * @return the list object in the current bean list
	 */
	@SuppressWarnings("unchecked")
	public List<DTOObject> getList() {
		return (List<DTOObject>) getProperty(LIST_PROPERTY);
	}

	/**
	 * Set rows per page count
	 * 
	 * @param count
	 */
	public void setPageRowsCount(int count) {
		setProperty(PAGE_ROWS_COUNT_PROPERTY, count);
	}

	/**
	 * @return rows per page count
	 */
	public int getPageRowsCount() {
		// Unboxing throws if the property is null. The same holds for the other boolean and int
		// getters here.
		return (Integer) getProperty(PAGE_ROWS_COUNT_PROPERTY);
	}

	/**
	 * @param pageChecked
	 *            where true means all records in the current page are checked
	 */
	public void setPageChecked(boolean pageChecked) {
		setProperty(PAGE_CHECKED_PROPERTY, pageChecked);
	}

	/**
	 * @return true if all records in the current page are checked
	 */
	public boolean getPageChecked() {
		return (Boolean) getProperty(PAGE_CHECKED_PROPERTY);
	}

	/**
	 * @param state
	 *            where true means all records in the current list are checked
	 */
	public void setAllChecked(boolean state) {
		setProperty(ALL_CHECKED_PROPERTY, state);
	}

	/**
	 * @return the state of checking all records
	 */
	public boolean getAllChecked() {
		return (Boolean) getProperty(ALL_CHECKED_PROPERTY);
	}

	/**
	 * @return the records count in the entire list
	 */
	public int getRecordsCount() {
		return (Integer) getProperty(RECORDS_COUNT_PROPERTY);
	}

	/**
	 * @return true if the number of records in the list less than or equal to
	 *         the number of records display on one single page
	 */
	public boolean isSinglePage() {
		return (Boolean) getProperty(IS_SINGLE_PAGE_PROPERTY);
	}

	/**
	 * Do select/deselect for the current record
	 * 
	 * @param e
	 */
	public void checkRow(ActionEvent e) {
		// The page bean's listener is invoked by its method name, so renaming that method breaks
		// this call.
		callListener(CHECK_ROW_METHOD, e);
	}

	/**
	 * Do select/deselect for the all records in the current page
	 */
	public void checkPage() {
		callMethod(CHECK_PAGE_METHOD);
	}

	/**
	 * Do select/deselect for the all records in the list
	 * 
	 * @param e
	 */
	public void checkAll(ActionEvent e) {
		callListener(CHECK_ALL_LISTENER, e);
	}

	public void setSortTableOption() {
		callMethod(SET_SORT_TABLE_OPTION_METHOD);
	}
}
