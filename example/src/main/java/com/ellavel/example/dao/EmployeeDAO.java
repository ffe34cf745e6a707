package com.ellavel.example.dao;

import com.ellavel.common.dao.db.DAODbContextState;
import com.ellavel.common.dao.db.entity.DAODbEntityManager;
import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.example.dto.EmployeeDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes employees through the request's state of the example DB context.
 */
public class EmployeeDAO {

	public static final String SEARCH_BY_CODE = "code";
	public static final String SEARCH_BY_NAME = "name";

	private static final String DB_CONTEXT = "exampleDb";
	private static final String DUPLICATE_KEY = "23505";

	/**
	 * All employees, or those whose code or name contains the query, by code.
	 */
	public List<EmployeeDTO> list(String searchType, String query) throws DAOException {
		StringBuilder sql = new StringBuilder("SELECT ");
		getEntityManager().appendEntitySelect(EmployeeDTO.class, "e", sql);
		sql.append(" FROM EMPLOYEE e");
		boolean search = query != null && query.trim().length() != 0;
		if (search) {
			sql.append(SEARCH_BY_CODE.equals(searchType) ? " WHERE CAST(e.EMP_CODE AS VARCHAR) LIKE ?" : " WHERE UPPER(e.EMP_NAME) LIKE ?");
		}
		sql.append(" ORDER BY e.EMP_CODE");
		try {
			PreparedStatement ps = getState().getConnection().prepareStatement(sql.toString());
			try {
				if (search) {
					ps.setString(1, "%" + query.trim().toUpperCase() + "%");
				}
				ResultSet rs = ps.executeQuery();
				return getEntityManager().fillDTOsList(EmployeeDTO.class, EmployeeDTO.class, "e", rs);
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}

	public EmployeeDTO get(String code) throws DAOException {
		StringBuilder sql = new StringBuilder("SELECT ");
		getEntityManager().appendEntitySelect(EmployeeDTO.class, sql);
		sql.append(" FROM EMPLOYEE WHERE EMP_CODE = ?");
		try {
			PreparedStatement ps = getState().getConnection().prepareStatement(sql.toString());
			try {
				ps.setLong(1, Long.parseLong(code));
				ResultSet rs = ps.executeQuery();
				return rs.next() ? getEntityManager().fillDTO(EmployeeDTO.class, EmployeeDTO.class, rs) : null;
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}

	public void insert(EmployeeDTO employee) throws BaseException {
		execute("INSERT INTO EMPLOYEE (EMP_NAME, JOB_TITLE, EMP_CODE) VALUES (?, ?, ?)", employee);
	}

	public void update(EmployeeDTO employee) throws BaseException {
		execute("UPDATE EMPLOYEE SET EMP_NAME = ?, JOB_TITLE = ? WHERE EMP_CODE = ?", employee);
	}

	/**
	 * Deletes the employees in one transaction.
	 */
	public void delete(List<String> codes) throws DAOException {
		DAODbContextState state = getState();
		state.openTransaction(this);
		boolean done = false;
		try {
			PreparedStatement ps = state.getConnection().prepareStatement("DELETE FROM EMPLOYEE WHERE EMP_CODE = ?");
			try {
				for (String code : codes) {
					ps.setLong(1, Long.parseLong(code));
					ps.executeUpdate();
				}
			} finally {
				ps.close();
			}
			done = true;
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			state.closeTransaction(this, done);
		}
	}

	private void execute(String sql, EmployeeDTO employee) throws BaseException {
		DAODbContextState state = getState();
		state.openTransaction(this);
		boolean done = false;
		try {
			PreparedStatement ps = state.getConnection().prepareStatement(sql);
			try {
				ps.setString(1, employee.getDtoName());
				ps.setString(2, employee.getJobTitle());
				ps.setLong(3, Long.parseLong(employee.getDtoCode()));
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			done = true;
		} catch (SQLException e) {
			if (DUPLICATE_KEY.equals(e.getSQLState())) {
				throw new BaseException(e.getMessage(), "appResources", "codeExists");
			}
			throw new DAOException(e);
		} finally {
			state.closeTransaction(this, done);
		}
	}

	private DAODbContextState getState() {
		return (DAODbContextState) SharedUtils.getDAOManager().getState(DB_CONTEXT);
	}

	private DAODbEntityManager getEntityManager() {
		return (DAODbEntityManager) Factory.getInstance(DAODbEntityManager.class);
	}
}
