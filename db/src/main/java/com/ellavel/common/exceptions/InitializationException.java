package com.ellavel.common.exceptions;

/**
 * A configured instance that couldn't be created or started.
 */
public class InitializationException extends BaseRuntimeException {

	private static final long serialVersionUID = 1L;

	public InitializationException(String message) {
		super(message);
	}

	public InitializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
