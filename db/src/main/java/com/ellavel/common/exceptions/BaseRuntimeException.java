/*
 * Unchecked exception that carries an optional bundle path and message code; the getters fall back
 * to BaseException's default keys, so the constructors that set neither, those taking only a
 * message or a cause, report the general exception text.
 */
package com.ellavel.common.exceptions;

/**
 * Unchecked counterpart of {@link BaseException}: a message code read from a bundle, the global
 * bundle and its general exception text when none is given.
 */
public class BaseRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String bundlePath;
	private String messageCode;

	public BaseRuntimeException(String message) {
		super(message);
	}

	public BaseRuntimeException(String message, String messageCode) {
		// The cast picks the bundle-path constructor; a bare null would match both three-argument
		// constructors and not compile.
		this(message, (String) null, messageCode);
	}

	public BaseRuntimeException(String message, String bundlePath, String messageCode) {
		super(message);
		this.bundlePath = bundlePath;
		this.messageCode = messageCode;
	}

	public BaseRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseRuntimeException(String message, Throwable cause, String messageCode) {
		this(message, cause, (String) null, messageCode);
	}

	public BaseRuntimeException(String message, Throwable cause, String bundlePath, String messageCode) {
		super(message, cause);
		this.bundlePath = bundlePath;
		this.messageCode = messageCode;
	}

	public String getBundleKey() {
		return bundlePath == null ? BaseException.DEF_BUNDLE_KEY : bundlePath;
	}

	public String getMessageKey() {
		return messageCode == null ? BaseException.DEF_MESSAGE_KEY : messageCode;
	}
}
