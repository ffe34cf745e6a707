/*
 * Unchecked exception for failures raised inside a web filter, such as an unsupported encoding.
 * Each constructor only forwards to BaseRuntimeException: it takes a message, a cause, or both,
 * and optionally a message code with or without a bundle path. Constructors that take a cause but
 * no message use DEF_MSG.
 */
package com.ellavel.common.web.filter.exceptions;

import com.ellavel.common.exceptions.BaseRuntimeException;

/**
 * 
 * 
 *         T His exceptions represents any error occurs within a web filter
 *         during initialization of serving
 */
public class WebFilterException extends BaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message for the no-argument and cause-only constructors, so the cause's own text never
	 * becomes this exception's message.
	 */
	public static final String DEF_MSG = "An error occured in a web filter";

	public WebFilterException() {
		this(DEF_MSG);
	}

	public WebFilterException(String message) {
		super(message);
	}

	public WebFilterException(String message, String messageCode) {
		super(message, messageCode);
	}

	public WebFilterException(String message, String bundlePath, String messageCode) {
		super(message, bundlePath, messageCode);
	}

	public WebFilterException(Throwable cause) {
		super(DEF_MSG, cause);
	}

	public WebFilterException(Throwable cause, String messageCode) {
		super(DEF_MSG, cause, messageCode);
	}

	public WebFilterException(Throwable cause, String bundlePath, String messageCode) {
		super(DEF_MSG, cause, bundlePath, messageCode);
	}

	public WebFilterException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebFilterException(String message, Throwable cause, String messageCode) {
		super(message, cause, messageCode);
	}

	public WebFilterException(String message, Throwable cause, String bundlePath, String messageCode) {
		super(message, cause, bundlePath, messageCode);
	}

}
