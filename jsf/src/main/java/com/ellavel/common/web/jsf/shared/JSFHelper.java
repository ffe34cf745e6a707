/*
 * Static helpers that reach request, session, view, navigation, cookies and expression-language
 * bindings through the FacesContext of the current thread, so most methods work only while a JSF
 * request is being processed. Short names such as "userBean.name" are wrapped in "#{...}" before
 * binding, while the ByExp variants take the full expression as given. Navigation helpers map an
 * outcome to a view id through a cache of global navigation rules built on first use, then turn
 * that view id into a URL. The business mode travels from handleNavigation to getBusinessMode as a
 * request attribute.
 */
package com.ellavel.common.web.jsf.shared;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.myfaces.config.RuntimeConfig;
import org.apache.myfaces.config.element.NavigationCase;
import org.apache.myfaces.config.element.NavigationRule;
import org.apache.myfaces.renderkit.html.util.AddResource;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;
import org.apache.myfaces.renderkit.html.util.ResourcePosition;

public final class JSFHelper
{
	private static final String BUSINESS_MODE_PARAM = "businessMode";
	/**
	 * Parameter types for bindings to methods that take no arguments.
	 */
	private static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];
	/**
	 * Parameter types for action-listener bindings, whose methods take one ActionEvent.
	 */
	private static final Class<?>[] ACTION_CLASS_ARRAY = new Class<?>[] { ActionEvent.class };
	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

	private JSFHelper()
	{
	}

	public static FacesContext getContext()
	{
		return FacesContext.getCurrentInstance();
	}

	public static ExternalContext getExternalContext()
	{
		return FacesContext.getCurrentInstance().getExternalContext();
	}

	public static ServletContext getServletContext()
	{
		return (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
	}

	public static Application getApplication()
	{
		return FacesContext.getCurrentInstance().getApplication();
	}

	public static HttpServletRequest getRequest()
	{

		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}

	public static HttpSession getSession()
	{
		// Passing true creates a session if the request has none, so this never returns null for
		// lack of a session.
		return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
	}

	public static HttpServletResponse getResponse()
	{
		return (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
	}

	public static String getClientIP()
	{
		return getRequest().getRemoteAddr();
	}

	public static Map getRequestParameterMap()
	{
		return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
	}

	public static Map getRequestMap()
	{
		return FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
	}

	public static Object getRequestAttribute(String attrName)
	{
		return FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(attrName);
	}

	public static Object getRequestParameter(String paramName)
	{
		return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(paramName);
	}

	/**
	 * The request parameter wins; the attribute is read only when no parameter of that name
	 * exists.
	 */
	public static Object getRequestObject(String objectName)
	{
		Object value = getRequestParameter(objectName);

		if (value == null)
		{
			value = getRequestAttribute(objectName);
		}

		return value;
	}

	public static void setRequestAttribute(String attrName, Object attrValue)
	{
		FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(attrName, attrValue);
	}

	public static void removeRequestAttribute(String attrName)
	{
		FacesContext.getCurrentInstance().getExternalContext().getRequestMap().remove(attrName);
	}

	public static Map getSessionMap()
	{
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
	}

	public static Object getSessionAttribute(String attrName)
	{
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(attrName);
	}

	public static void setSessionAttribute(String attrName, Object attrValue)
	{
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(attrName, attrValue);
	}

	public static void removeSessionAttribute(String attrName)
	{
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove(attrName);
	}

	public static String getContextPath()
	{
		return FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
	}

	public static UIViewRoot getView()
	{
		return FacesContext.getCurrentInstance().getViewRoot();
	}

	public static String getViewId()
	{
		return FacesContext.getCurrentInstance().getViewRoot().getViewId();
	}

	public static void setViewId(String newViewId)
	{
		FacesContext.getCurrentInstance().getViewRoot().setViewId(newViewId);
	}

	public static String getNavigationViewId(String navigation)
	{
		return getGlobalNavigations().get(navigation);
	}

	/**
	 * The mode that handleNavigation stored wins over a businessMode request parameter.
	 */
	public static String getBusinessMode()
	{
		Object businessMode = getRequestAttribute(BUSINESS_MODE_PARAM);
		return (String) ((businessMode != null) ? businessMode : getRequestParameter(BUSINESS_MODE_PARAM));
	}

	/**
	 * Navigates with a null business mode, so getBusinessMode then falls back to the request
	 * parameter.
	 */
	public static void handleNavigation(String navigation)
	{
		handleNavigation(navigation, null);
	}

	public static void handleNavigation(String navigation, String businessMode)
	{
		FacesContext fContext = FacesContext.getCurrentInstance();
		// Stored before navigating so that code run by the navigation handler already sees this
		// request's mode.
		setRequestAttribute(BUSINESS_MODE_PARAM, businessMode);
		fContext.getApplication().getNavigationHandler().handleNavigation(fContext, null, navigation);
	}

	public static String viewIdToUrl(String viewId)
	{
		try
		{
			URL context = new URL(getRequest().getRequestURL().toString());
			String spec = getContextPath() + viewId.replace(".jsp", ".jsf");
			return new URL(context, spec).toExternalForm();
		}
		catch (Exception e)
		{
			// Any failure, including a null view id from an unknown outcome, is printed and turned
			// into an empty string rather than thrown.
			e.printStackTrace();
			return "";
		}
	}

	public static String viewIdToActionURL(String viewId)
	{
		// A null id, for example from an outcome with no global rule, yields the action URL of the
		// current view.
		if (viewId == null)
		{
			viewId = getViewId();
		}
		ViewHandler viewHandler = JSFHelper.getApplication().getViewHandler();
		return viewHandler.getActionURL(FacesContext.getCurrentInstance(), viewId);
	}

	public static String navigationToUrl(String navigation)
	{
		return viewIdToUrl(getNavigationViewId(navigation));
	}

	public static String navigationToActionUrl(String navigation)
	{
		return viewIdToActionURL(getNavigationViewId(navigation));
	}

	public static void sendRedirect(String url) throws IOException
	{
		getResponse().sendRedirect(url);
		// Marks the response as finished so JSF skips the remaining lifecycle, including
		// rendering, after the redirect is sent.
		getContext().responseComplete();
	}

	/**
	 * Only direct UIParameter children of the event's component are read; if two share a name, the
	 * later child replaces the earlier one.
	 */
	public static Map<String, UIParameter> getParams(ActionEvent e)
	{

		Map<String, UIParameter> params = new HashMap<String, UIParameter>();
		for (Object o : e.getComponent().getChildren())
		{
			if (o instanceof UIParameter)
			{
				UIParameter p = (UIParameter) o;
				params.put(p.getName(), p);
			}
		}

		return params;

	}

	public static String getRealPath(String vPath)
	{
		return getServletContext().getRealPath(vPath);
	}

	public static String getRequestUrl()
	{
		return getRequest().getRequestURL().toString();
	}

	public static String getRequestHostName()
	{
		URL requestUrl = null;
		try
		{
			requestUrl = new URL(getRequestUrl());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return requestUrl.getHost();
	}

	public static String getCookie(String name)
	{
		// The servlet API returns null when the request carries no cookies, hence the guard; the
		// first cookie with a matching name wins.
		Cookie[] cookies = getRequest().getCookies();
		if (cookies == null)
		{
			return null;
		}
		for (Cookie cookie : cookies)
		{
			if (cookie.getName().equals(name))
			{
				return cookie.getValue();
			}
		}
		return null;
	}

	public static void addCookie(String name, String value, int time)
	{
		Cookie cookie = new Cookie(name, value);
		// Scoping the cookie to the context path sends it back only for this web application.
		cookie.setPath(getContextPath());
		// Max age is in seconds; by the servlet Cookie contract a negative value keeps the cookie
		// until the browser closes and zero deletes it.
		cookie.setMaxAge(time);
		getResponse().addCookie(cookie);
	}

	public static ValueBinding getValueBinding(String valueBindingString)
	{
		FacesContext fContext = FacesContext.getCurrentInstance();
		return fContext.getApplication().createValueBinding("#{" + valueBindingString + "}");
	}

	public static ValueBinding getValueBindingByExp(String valueBindingExpression)
	{
		FacesContext fContext = FacesContext.getCurrentInstance();
		return fContext.getApplication().createValueBinding(valueBindingExpression);
	}

	public static void setComponentAttribute(UIComponent component, String attrKey, Object attrValue)
	{
		// A null value is ignored, leaving any existing attribute or binding in place.
		if (attrValue == null)
		{
			return;
		}

		// A string such as "#{bean.title}" becomes a live value binding; any other value is stored
		// as a fixed attribute.
		if (UIComponentTag.isValueReference(attrValue.toString()))
		{
			component.setValueBinding(attrKey, JSFHelper.getValueBindingByExp(attrValue.toString()));
		}
		else
		{
			component.getAttributes().put(attrKey, attrValue);
		}
	}

	public static Object getValue(String valueBindingString)
	{
		FacesContext fContext = FacesContext.getCurrentInstance();
		return fContext.getApplication().createValueBinding("#{" + valueBindingString + "}").getValue(fContext);

	}

	public static Object getValueByExp(String valueBindingExpression)
	{
		if (valueBindingExpression == null)
		{
			return null;
		}

		// A string that is not an expression is returned as the literal value itself, so "Save"
		// yields "Save".
		if (UIComponentTag.isValueReference(valueBindingExpression))
		{
			FacesContext fContext = FacesContext.getCurrentInstance();
			return fContext.getApplication().createValueBinding(valueBindingExpression).getValue(fContext);
		}
		else
		{
			return valueBindingExpression;
		}
	}

	public static void setValue(String valueBindingString, Object newValue)
	{
		FacesContext fContext = FacesContext.getCurrentInstance();
		fContext.getApplication().createValueBinding("#{" + valueBindingString + "}").setValue(fContext, newValue);
	}

	public static void setValueByExp(String valueBindingExpression, Object newValue)
	{
		FacesContext fContext = FacesContext.getCurrentInstance();
		fContext.getApplication().createValueBinding(valueBindingExpression).setValue(fContext, newValue);
	}

	public static MethodBinding getMethodBinding(String methodBindingString)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding("#{" + methodBindingString + "}", EMPTY_CLASS_ARRAY);
	}

	public static MethodBinding getMethodBindingByExp(String methodBindingExpression)
	{
		if (UIComponentTag.isValueReference(methodBindingExpression))
		{
			FacesContext context = FacesContext.getCurrentInstance();
			return context.getApplication().createMethodBinding(methodBindingExpression, EMPTY_CLASS_ARRAY);
		}
		else
		{
			// A literal outcome is escaped for JavaScript and wrapped in a ConstantMethodBinding
			// instead of being parsed as an expression.
			return new ConstantMethodBinding(escapeJavaScript(methodBindingExpression));
		}
	}

	public static Object callMethod(String methodBindingString)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding("#{" + methodBindingString + "}", EMPTY_CLASS_ARRAY)
				.invoke(context, EMPTY_OBJECT_ARRAY);
	}

	public static Object callMethodByExp(String methodBindingExpression)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding(methodBindingExpression, EMPTY_CLASS_ARRAY)
				.invoke(context, EMPTY_OBJECT_ARRAY);
	}

	public static MethodBinding getListenerBinding(String methodBindingString)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding("#{" + methodBindingString + "}", ACTION_CLASS_ARRAY);
	}

	public static MethodBinding getListenerBindingByExp(String methodBindingExpression)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding(methodBindingExpression, ACTION_CLASS_ARRAY);
	}

	public static Object callListener(String methodBindingString, ActionEvent e)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding("#{" + methodBindingString + "}", ACTION_CLASS_ARRAY)
				.invoke(context, new Object[]{e});
	}

	public static Object callListenerByExp(String methodBindingExpression, ActionEvent e)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		return context.getApplication().createMethodBinding(methodBindingExpression, ACTION_CLASS_ARRAY)
				.invoke(context, new Object[]{e});
	}

	public static String encodeUrl(String url)
	{
		return JSFHelper.getExternalContext().encodeActionURL(url);
	}

	public static String escapeHtml(String str)
	{
		return StringEscapeUtils.escapeHtml4(str);
	}

	public static String unescapeHtml(String str)
	{
		return StringEscapeUtils.unescapeHtml4(str);
	}

	public static String escapeJavaScript(String str)
	{
		// Expressions are passed through untouched so their "#{...}" syntax stays valid for
		// binding.
		if (UIComponentTag.isValueReference(str))
		{
			return str;
		}

		return StringEscapeUtils.escapeEcmaScript(str);
	}

	public static String unescapeJavaScript(String str)
	{
		if (UIComponentTag.isValueReference(str))
		{
			return str;
		}

		return StringEscapeUtils.unescapeEcmaScript(str);
	}

	/**
	 * Uses the MyFaces AddResource mechanism to place the script at the given position of the
	 * rendered page.
	 */
	public static final void addInlineScript(ResourcePosition resourcePosition, String script)
	{
		FacesContext context = JSFHelper.getContext();
		AddResource addResource = AddResourceFactory.getInstance(context);
		addResource.addInlineScriptAtPosition(context, resourcePosition, script);
	}

	/**
	 * Built once, under the class lock, from the MyFaces runtime navigation rules and kept for the
	 * life of the class, so later configuration changes are not seen. Only rules without a
	 * from-view-id are collected, which makes these outcome-to-view mappings independent of the
	 * current page; when two cases share an outcome, the one read later overwrites the earlier.
	 */
	private static synchronized Map<String, String> getGlobalNavigations()
	{
		if (JSFHelper.globalNavigations == null)
		{
			JSFHelper.globalNavigations = new HashMap<String, String>();

			ExternalContext externalContext = JSFHelper.getExternalContext();
			RuntimeConfig runtimeConfig = RuntimeConfig.getCurrentInstance(externalContext);
			Collection rules = runtimeConfig.getNavigationRules();

			for (Object r : rules)
			{
				NavigationRule rule = (NavigationRule) r;

				if (rule.getFromViewId() == null)
				{
					for (Object n : rule.getNavigationCases())
					{
						NavigationCase nc = (NavigationCase) n;
						JSFHelper.globalNavigations.put(nc.getFromOutcome(), nc.getToViewId());
					}
				}
			}
		}

		return JSFHelper.globalNavigations;
	}

	private static Map<String, String> globalNavigations = null;

}
