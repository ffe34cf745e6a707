package com.ellavel.common.dao;

import com.ellavel.common.dao.exceptions.DAOException;

/**
 * The state of one {@link DAOContext} within one request: its transaction, nested per holder.
 */
public interface DAOContextState {

	DAOContext getContext();

	void openTransaction(Object transactionHolder) throws DAOException;

	boolean isTransactionOpened();

	void closeTransaction(Object transactionHolder, boolean commit) throws DAOException;

	void terminate();
}
