package com.ellavel.example.dao;

import com.ellavel.common.dao.db.DAODbContextState;
import com.ellavel.common.dao.db.entity.DAODbEntityManager;
import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.shared.SharedUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Runs the example's statements through the request's state of the example DB context, values
 * always as parameters.
 */
public abstract class BaseDAO {

	private static final String DB_CONTEXT = "exampleDb";
	private static final String DUPLICATE_KEY = "23505";

	/**
	 * Selects the entity's columns under the alias, then the rest of the query, into DTOs.
	 */
	protected <T> List<T> select(Class<T> entity, String alias, String rest, Object... params) throws DAOException {
		DAODbEntityManager entityManager = (DAODbEntityManager) Factory.getInstance(DAODbEntityManager.class);
		StringBuilder sql = new StringBuilder("SELECT ");
		entityManager.appendEntitySelect(entity, alias, sql);
		sql.append(' ').append(rest);
		try {
			PreparedStatement ps = prepare(sql.toString(), params);
			try {
				return entityManager.fillDTOsList(entity, entity, alias, ps.executeQuery());
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Runs the statement once for each row of parameters, all in one transaction. A duplicate key
	 * is refused with the app resource named.
	 */
	protected void update(String sql, String duplicateKeyMessage, Object[]... rows) throws BaseException {
		DAODbContextState state = getState();
		state.openTransaction(this);
		boolean done = false;
		try {
			for (Object[] row : rows) {
				PreparedStatement ps = prepare(sql, row);
				try {
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			}
			done = true;
		} catch (SQLException e) {
			if (DUPLICATE_KEY.equals(e.getSQLState())) {
				throw new BaseException(e.getMessage(), "appResources", duplicateKeyMessage);
			}
			throw new DAOException(e);
		} finally {
			state.closeTransaction(this, done);
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws DAOException, SQLException {
		PreparedStatement ps = getState().getConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	private DAODbContextState getState() {
		return (DAODbContextState) SharedUtils.getDAOManager().getState(DB_CONTEXT);
	}
}
