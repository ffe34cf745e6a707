package com.ellavel.common.exceptions;

/**
 * Base of the checked exceptions that the page beans catch. Its text for the user is the message
 * key read from the bundle key; with none given, the general exception text of the global
 * resources.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final String DEF_BUNDLE_KEY = "globalResources";
	public static final String DEF_MESSAGE_KEY = "generalException";

	private String bundleKey;
	private String messageKey;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, String bundleKey, String messageKey) {
		super(message);
		this.bundleKey = bundleKey;
		this.messageKey = messageKey;
	}

	public String getBundleKey() {
		return bundleKey == null ? DEF_BUNDLE_KEY : bundleKey;
	}

	public String getMessageKey() {
		return messageKey == null ? DEF_MESSAGE_KEY : messageKey;
	}
}
