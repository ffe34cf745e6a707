package com.ellavel.common.web.filter;

import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.web.filter.exceptions.WebFilterException;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A filter that can be registered in the web filter manager configuration file. Please 
 * note that this filter acts as a global interceptor for all HTTP requests going
 * through the server and it is not the same as servlet filters or servlet request
 * processor.
 *
 */
public interface WebFilter extends FactoryInstance {
	
	/**
	 * Services an event that is sent to this filter
	 */
	public void service(WebFilterEvent event) throws IOException, ServletException, WebFilterException;
}
