/*
 * Tracks one JDBC connection and one transaction for a DAO context. getConnection opens the
 * connection lazily, openTransaction and closeTransaction switch auto-commit off and back on
 * around a nesting count tied to one holder object, and closeConnection or terminate release the
 * connection. A count above zero is what marks a transaction as open. closeConnection refuses
 * while a transaction is open, while terminate rolls it back and closes anyway, printing any
 * failures instead of throwing them.
 */
package com.ellavel.common.dao.db;

import com.ellavel.common.dao.DAOContext;
import com.ellavel.common.dao.DAOContextState;
import com.ellavel.common.dao.exceptions.DAOException;

import java.sql.Connection;
import java.sql.SQLException;

public class DAODbContextState implements DAOContextState {

    private DAODbContext context;

    private Connection connection;

    /**
     * Nesting depth of the current transaction; zero means none, and isTransactionOpened tests
     * only this field.
     */
    private int transactionCount;

    /**
     * Identity of the object that opened the transaction; closes are matched with ==, not equals.
     */
    private Object transactionHolder;

    public DAODbContextState(DAODbContext context) {
        this.context = context;
    }

    @Override
    public DAOContext getContext() {
        return context;
    }

    public Connection getConnection() throws DAOException {
        try {
            // A connection closed elsewhere is replaced too; isClosed itself can throw
            // SQLException, which the outer catch wraps with the same message.
            if (connection == null || connection.isClosed()) {
                try {
                    connection = context.getNewConnection();
                } catch (DAOException e) {
                    throw new DAOException(String.format(CONNECTION_OPEN_ERROR,context.getName()), e);
                }
            }
        } catch (SQLException e) {
            throw new DAOException(String.format(CONNECTION_OPEN_ERROR, context.getName()), e);
        }
        return connection;
    }

    public boolean isConnectionOpened() {
        // Tests only for null, so a connection the driver has closed still counts as opened until
        // closeConnection or terminate clears the field.
        return connection != null;
    }

    public void closeConnection() throws DAOException {
        if (isConnectionOpened()) {
            if (isTransactionOpened())
                throw new DAOException(String.format(CONNECTION_CLOSE_ERROR, context.getName()));
            try {
                connection.close();
            } catch (SQLException e) {
                // A failed close is only printed; the finally block still clears the field, so the
                // next getConnection opens a fresh connection.
                e.printStackTrace();
            } finally {
                connection = null;
            }
        }
    }

    @Override
    public void openTransaction(Object transactionHolder) throws DAOException {
        // A nested open by the same holder only increases the nesting count
        if (isTransactionOpened()) {
            // An open by a different holder while a transaction is running returns without
            // touching the count, so that holder's later close is ignored too.
            if (this.transactionHolder == transactionHolder) {
                transactionCount++;
            }
            return;
        }
        try {
            // Auto-commit is switched off before the holder and count are set, so if this fails no
            // transaction is recorded.
            getConnection().setAutoCommit(false);
            this.transactionHolder = transactionHolder;
            transactionCount = 1;
        } catch (SQLException e) {
            throw new DAOException(String.format(TRANSACTION_OPEN_ERROR, context.getName()), e);
        }
    }

    @Override
    public boolean isTransactionOpened() {
        return transactionCount > 0;
    }

    @Override
    public void closeTransaction(Object transactionHolder, boolean commit) throws DAOException {
        // Closes from any other holder, or when nothing is open, do nothing.
        if (isTransactionOpened() && this.transactionHolder == transactionHolder) {
            transactionCount--;
            // Only the outermost close ends the transaction; two opens and one close leave the
            // count at 1. A failed commit or rollback leaves it open, so the holder can roll it
            // back, and terminate does.
            if (transactionCount > 0)
                return;

            if (commit)
                try {
                    connection.commit();
                    transactionHolder = null;
                } catch (SQLException e) {
                    transactionCount = 1;
                    throw new DAOException(String.format(TRANSACTION_CLOSE_ERROR, context.getName()), e);
                }
            else
                try {
                    connection.rollback();
                    transactionHolder = null;
                } catch (SQLException e) {
                    transactionCount = 1;
                    throw new DAOException(String.format(TRANSACTION_CLOSE_ERROR, context.getName()), e);
                }

            try {
                // Reached with the count at zero, so a failure here is thrown while the
                // transaction already counts as closed.
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                throw new DAOException(String.format(TRANSACTION_CLOSE_ERROR, context.getName()), e);
            }
        }
    }

    @Override
    public void terminate() {
        if (isConnectionOpened()) {
            if (isTransactionOpened()) {
                try {
                    // Rollback failures are printed rather than thrown, and the finally block
                    // resets the count and holder, so the transaction state ends empty even when
                    // rollback fails.
                    connection.rollback();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    transactionHolder = null;
                    transactionCount = 0;
                }
            }
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                connection = null;
            }
        }
    }

    /**
     * Each message takes the context name through String.format.
     */
    private static final String CONNECTION_OPEN_ERROR = "DAO context '%s', couldn't open connection";
    private static final String CONNECTION_CLOSE_ERROR = "DAO context '%s', couldn't close the connection; a transaction was opened";
    private static final String TRANSACTION_OPEN_ERROR = "DAO context '%s', couldn't open transaction";
    private static final String TRANSACTION_CLOSE_ERROR = "DAO context '%s', couldn't close transaction";
}
