package com.ellavel.common.exceptions;

/**
 * A configuration file or value that can't be used.
 */
public class ConfigException extends BaseRuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
