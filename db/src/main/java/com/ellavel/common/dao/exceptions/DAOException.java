/*
 * Checked exception of the data access layer; it reports BaseException's default bundle and
 * message keys, since none of its constructors sets them.
 */
package com.ellavel.common.dao.exceptions;

import com.ellavel.common.exceptions.BaseException;

/**
 * A failure of the data access layer.
 */
public class DAOException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DAOException(String message) {
		super(message);
	}

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}

	public DAOException(Throwable cause) {
		super(cause);
	}
}
