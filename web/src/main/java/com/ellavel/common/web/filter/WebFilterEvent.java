package com.ellavel.common.web.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request going through the {@link WebFilterManager}: starting until the chain has run, then
 * ending, with the failure of the chain if any.
 */
public class WebFilterEvent {

	private final HttpServletRequest request;
	private final HttpServletResponse response;
	private boolean startingRequest = true;
	private Throwable exception;

	public WebFilterEvent(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public boolean isStartingRequest() {
		return startingRequest;
	}

	public void setStartingRequest(boolean startingRequest) {
		this.startingRequest = startingRequest;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}
}
