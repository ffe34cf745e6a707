/*
 * Stores named state in the HTTP session by delegating to JSFHelper's session-map methods, so each
 * call needs a current FacesContext; initialize and terminate do nothing.
 */
package com.ellavel.common.web.jsf.shared;

import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.stateholder.StateHolder;

public class JSFSessionStateHolder implements StateHolder
{

	public void initialize(FactoryInstanceConfig factoryInstanceConfig)
	{
	}

	public Object get(String name)
	{
		return JSFHelper.getSessionAttribute(name);
	}

	public void set(String name, Object state)
	{
		JSFHelper.setSessionAttribute(name, state);
	}

	public void remove(String name)
	{
		JSFHelper.removeSessionAttribute(name);
	}

	public void terminate()
	{
	}

}
