/*
 * Tests JSFHelper's request, session, cookie, URL and escaping helpers, and the JSF web context
 * factory, against mocked servlet and JSF objects. setUp installs a mocked FacesContext as the
 * current instance through reflection. Its ExternalContext returns a mocked request and response,
 * two real maps for request and session scope, the single request parameter p and the context path
 * /app. tearDown clears the FacesContext so no later test sees it. The last test runs
 * WebContextFilter with the JSF factory registered and checks that redirects go through the
 * ExternalContext while a FacesContext is current, and through the response once it is cleared.
 */
package com.ellavel.common.web.jsf.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.web.context.WebContext;
import com.ellavel.common.web.context.WebContextFilter;
import com.ellavel.common.web.jsf.context.JSFWebContext;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * JSFHelper and the JSF context, with a FacesContext of the test's own.
 */
public class JSFHelperTest {

	private final HttpServletRequest request = mock(HttpServletRequest.class);
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final ExternalContext external = mock(ExternalContext.class);
	/**
	 * Real maps rather than mocks, so the values the helpers put or remove can be checked
	 * directly.
	 */
	private final Map<String, Object> requestMap = new HashMap<String, Object>();
	private final Map<String, Object> sessionMap = new HashMap<String, Object>();

	@Before
	public void setUp() throws Exception {
		FacesContext context = mock(FacesContext.class);
		when(context.getExternalContext()).thenReturn(external);
		when(external.getRequest()).thenReturn(request);
		when(external.getResponse()).thenReturn(response);
		when(external.getRequestMap()).thenReturn(requestMap);
		when(external.getSessionMap()).thenReturn(sessionMap);
		// Only p is a parameter; the test also puts p as an attribute to show that the parameter
		// is preferred.
		when(external.getRequestParameterMap()).thenReturn(java.util.Collections.singletonMap("p", "param"));
		when(external.getRequestContextPath()).thenReturn("/app");
		// viewIdToUrl builds absolute URLs from this address of the current request.
		when(request.getRequestURL()).thenReturn(new StringBuffer("http://localhost:8080/app/pages/a.jsf"));
		setCurrent(context);
	}

	@After
	public void tearDown() throws Exception {
		setCurrent(null);
	}

	@Test
	public void requestSessionCookiesAndUrls() {
		requestMap.put("p", "attribute");
		requestMap.put("a", "attribute");
		assertEquals("a parameter wins over an attribute", "param", JSFHelper.getRequestObject("p"));
		assertEquals("attribute", JSFHelper.getRequestObject("a"));

		// The holder stores into the external session map, so removing its only key leaves that
		// map empty.
		JSFSessionStateHolder holder = new JSFSessionStateHolder();
		holder.set("s", 1);
		assertEquals(1, holder.get("s"));
		holder.remove("s");
		assertTrue(sessionMap.isEmpty());

		assertNull(JSFHelper.getCookie("c"));
		// There are two cookies named c, and the first one, with value 1, is returned; C differs
		// in case and is not taken.
		when(request.getCookies()).thenReturn(new Cookie[] { new Cookie("C", "x"), new Cookie("c", "1"), new Cookie("c", "2") });
		assertEquals("1", JSFHelper.getCookie("c"));
		// The added cookie is scoped to the request context path /app and kept for the given 60
		// seconds.
		JSFHelper.addCookie("c", "v", 60);
		ArgumentCaptor<Cookie> cookie = ArgumentCaptor.forClass(Cookie.class);
		verify(response).addCookie(cookie.capture());
		assertEquals("/app", cookie.getValue().getPath());
		assertEquals(60, cookie.getValue().getMaxAge());

		// The view id's .jsp becomes .jsf and is joined to the scheme, host, port and context path
		// of the current request URL; a null view id gives an empty string.
		assertEquals("http://localhost:8080/app/pages/b.jsf", JSFHelper.viewIdToUrl("/pages/b.jsp"));
		assertEquals("", JSFHelper.viewIdToUrl(null));
	}

	@Test
	public void escapingLeavesExpressionsAndConstantBindingsGiveTheirOutcome() {
		// Single and double quotes each get a backslash, while a #{...} expression is left as
		// written so it can still be evaluated.
		assertEquals("it\\'s \\\"x\\\"", JSFHelper.escapeJavaScript("it's \"x\""));
		assertEquals("#{a.b}", JSFHelper.escapeJavaScript("#{a.b}"));
		assertEquals("it's", JSFHelper.unescapeJavaScript("it\\'s"));
		assertEquals("&lt;b&gt;", JSFHelper.escapeHtml("<b>"));
		// A string that is not an expression becomes a constant binding: invoking it returns the
		// JavaScript-escaped string, and its type is String.
		MethodBinding binding = JSFHelper.getMethodBindingByExp("javascript:go('x')");
		assertEquals("javascript:go(\\'x\\')", binding.invoke(null, null));
		assertEquals(String.class, binding.getType(null));
		// Plain text comes back unchanged and null gives null.
		assertEquals("plain", JSFHelper.getValueByExp("plain"));
		assertNull(JSFHelper.getValueByExp(null));
	}

	@Test
	public void theJSFContextFactoryMakesContextsThatRedirectThroughJSFOrTheResponse() throws Exception {
		// Identity mapping, so the factory path under target is used as written.
		ConfigUtils.setConfigContext(path -> path);
		File factoryFile = new File("target/jsfFactory.xml");
		FileWriter writer = new FileWriter(factoryFile);
		writer.write("<factory><instance name=\"w\" interface=\"com.ellavel.common.web.context.IWebContextFactory\" "
				+ "implementation=\"com.ellavel.common.web.jsf.context.JSFWebContextFactory\"/></factory>");
		writer.close();
		Factory.initialize(factoryFile.getPath());
		ServletContext servletContext = mock(ServletContext.class);
		// The padded, upper-case TRUE is expected to enable the factory, as the cast to
		// JSFWebContext inside the chain requires.
		when(servletContext.getInitParameter("com.ellavel.common.web.context.HAS_WEB_CONTEXT_FACTORY")).thenReturn(" TRUE ");
		FilterConfig config = mock(FilterConfig.class);
		when(config.getServletContext()).thenReturn(servletContext);
		WebContextFilter filter = new WebContextFilter();
		filter.init(config);
		try {
			// Inside the chain the current WebContext comes from the JSF factory and holds the
			// response passed down the chain.
			filter.doFilter(request, response, (req, res) -> {
				JSFWebContext context = (JSFWebContext) WebContext.get();
				assertSame(res, context.getResponse());
				// With a FacesContext current, redirect goes through ExternalContext.redirect.
				context.redirect("/app/in");
				verify(external).redirect("/app/in");
				try {
					// Clearing the FacesContext mid-request makes the same context redirect
					// through HttpServletResponse.sendRedirect. The reflection exception is
					// wrapped because the chain lambda may only throw IOException and
					// ServletException.
					setCurrent(null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				context.redirect("/app/out");
				verify(response).sendRedirect("/app/out");
			});
		} finally {
			// Terminated in finally so that a failed assertion does not leave the factory
			// initialized for other tests.
			Factory.terminate();
		}
	}

	/**
	 * FacesContext.setCurrentInstance is protected, so it is called by reflection, and passing
	 * null clears the thread's current context.
	 */
	private static void setCurrent(FacesContext context) throws Exception {
		Method set = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
		set.setAccessible(true);
		set.invoke(null, context);
	}
}
