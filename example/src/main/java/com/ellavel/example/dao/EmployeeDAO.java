/*
 * Builds the employee statements on top of BaseDAO. list and get select in code order or by a
 * single code. insert, update and delete pass their parameters in the order of the SQL, and delete
 * removes all the given codes in one transaction.
 */
package com.ellavel.example.dao;

import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.BaseBean;
import com.ellavel.example.dto.EmployeeDTO;

import java.util.List;

/**
 * Reads and writes employees.
 */
public class EmployeeDAO extends BaseDAO {

	/**
	 * Appended to both list queries, so the results always come in code order.
	 */
	private static final String ORDER = " ORDER BY e.EMP_CODE";

	/**
	 * All employees, or those whose code or name contains the query, by code.
	 */
	public List<EmployeeDTO> list(String searchType, String query) throws DAOException {
		// A null or blank query lists every employee.
		if (query == null || query.trim().length() == 0) {
			return select(EmployeeDTO.class, "e", "FROM EMPLOYEE e" + ORDER);
		}
		// A code search matches the code cast to text; any other search type matches the
		// upper-cased name. The query is trimmed, upper-cased and wrapped in %, so searching " ed
		// " becomes "%ED%".
		String column = BaseBean.CODE_COLUMN.equals(searchType) ? "CAST(e.EMP_CODE AS VARCHAR)" : "UPPER(e.EMP_NAME)";
		return select(EmployeeDTO.class, "e", "FROM EMPLOYEE e WHERE " + column + " LIKE ?" + ORDER, "%" + query.trim().toUpperCase() + "%");
	}

	public EmployeeDTO get(String code) throws DAOException {
		List<EmployeeDTO> employees = select(EmployeeDTO.class, "e", "FROM EMPLOYEE e WHERE e.EMP_CODE = ?", code);
		return employees.isEmpty() ? null : employees.get(0);
	}

	public void insert(EmployeeDTO employee) throws BaseException {
		update("INSERT INTO EMPLOYEE (EMP_NAME, JOB_TITLE, EMP_CODE) VALUES (?, ?, ?)", "codeExists", row(employee));
	}

	public void update(EmployeeDTO employee) throws BaseException {
		update("UPDATE EMPLOYEE SET EMP_NAME = ?, JOB_TITLE = ? WHERE EMP_CODE = ?", null, row(employee));
	}

	public void delete(List<String> codes) throws BaseException {
		// One parameter row per code; an empty list runs no statement.
		Object[][] rows = new Object[codes.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Object[] { codes.get(i) };
		}
		update("DELETE FROM EMPLOYEE WHERE EMP_CODE = ?", null, rows);
	}

	/**
	 * The order name, job title, code fits the placeholders of both the INSERT and the UPDATE.
	 */
	private static Object[] row(EmployeeDTO employee) {
		return new Object[] { employee.getDtoName(), employee.getJobTitle(), employee.getDtoCode() };
	}
}
