/*
 * Supplies a web context whose redirect goes through the JSF external context when a faces request
 * is active. Otherwise it falls back to the servlet response.
 */
package com.ellavel.common.web.jsf.context;

import com.ellavel.common.web.context.WebContext;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSFWebContext extends WebContext {
    protected JSFWebContext(ServletContext servletContext,
    		HttpServletRequest request,
    		HttpServletResponse response) {
    	super(servletContext,request, response);
    }

	public void redirect(String url) throws IOException {
		FacesContext fContext = FacesContext.getCurrentInstance();
		// With no FacesContext bound to the current thread, such as in a plain servlet call, the
		// response is redirected directly.
		if(fContext == null)
			getResponse().sendRedirect(url);
		else
			fContext.getExternalContext().redirect(url);
	}

}
