package com.ellavel.common.requestinfo;

/**
 * Tells who and what the request being served is about.
 */
public abstract class CurrentRequestInfoHandler {

	public abstract String getCurrentSessionId();

	public abstract String getCurrentScreen();

	public abstract String getCurrentIP();

	public abstract String getCurrentRequestId();
}
