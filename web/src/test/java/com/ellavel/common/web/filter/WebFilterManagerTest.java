/*
 * Tests WebFilterManager's start and end filter chains, and WebContextFilter, against the web app
 * under src/test/resources/web. setUp runs WebFactory's context listener with FACTORY_FILE
 * pointing at /WEB-INF/factory.xml, so the DAO manager and the filters can be built. tearDown
 * destroys the manager and then the factory. Each filter config shares the event's servlet context
 * and supplies only the FILTERS_FILE parameter.
 */
package com.ellavel.common.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ellavel.common.dao.db.DAODbContextState;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.web.WebTestSupport;
import com.ellavel.common.web.context.WCCurrentRequestInfoHandler;
import com.ellavel.common.web.context.WebContext;
import com.ellavel.common.web.context.WebContextFilter;
import com.ellavel.common.web.shared.WebFactory;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;

public class WebFilterManagerTest extends WebTestSupport {

	private ServletContextEvent event;
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own manager, and
	 * tearDown destroys it even in tests that never call init.
	 */
	private final WebFilterManager manager = new WebFilterManager();

	@Before
	public void setUp() {
		event = new ServletContextEvent(servletContext("FACTORY_FILE", "/WEB-INF/factory.xml"));
		new WebFactory().contextInitialized(event);
	}

	@After
	public void tearDown() {
		manager.destroy();
		new WebFactory().contextDestroyed(event);
	}

	@Test
	public void startFiltersRunBeforeTheChainAndEndFiltersAfterIt() throws Exception {
		manager.init(filterConfig("/WEB-INF/filters.xml"));
		HttpServletRequest request = request("/app/page.jsf", null);
		HttpServletResponse response = mock(HttpServletResponse.class);
		// A one-slot array so the lambda can hand the connection it opened back to the test.
		Connection[] used = new Connection[1];
		manager.doFilter(request, response, (req, res) -> {
			// The connection comes from the request's db DAO state, which the end filter closes
			// once the chain returns.
			used[0] = openConnection();
			req.getParameter("x");
		});

		InOrder order = inOrder(request);
		// The start filter sets ISO-8859-1 before the chain reads a parameter, because an encoding
		// set after parameters are read does not affect their decoding.
		order.verify(request).setCharacterEncoding("ISO-8859-1");
		order.verify(request).getParameter("x");
		assertTrue("the DAO filter ends the request's DAO state", used[0].isClosed());

		try {
			manager.doFilter(request, response, (req, res) -> {
				used[0] = openConnection();
				throw new IllegalStateException("boom");
			});
			// The chain's runtime exception reaches the caller wrapped in a ServletException, and
			// its cause keeps the original message.
			fail();
		} catch (ServletException e) {
			assertEquals("boom", e.getCause().getMessage());
		}
		assertTrue("end filters run after a failure too", used[0].isClosed());
	}

	private static Connection openConnection() throws ServletException {
		try {
			return ((DAODbContextState) SharedUtils.getDAOManager().getState("db")).getConnection();
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	@Test
	public void filtersFileErrorsAreRefused() throws Exception {
		// Refused cases: an unknown filter name, notAFilter, daoFilter listed twice with the
		// second copy padded by spaces, and a filter with no name.
		String[] files = { "<startFilters><filter name=\"unknown\"/></startFilters>",
				"<startFilters><filter name=\"notAFilter\"/></startFilters>",
				"<endFilters><filter name=\"daoFilter\"/><filter name=\" daoFilter \"/></endFilters>",
				"<startFilters><filter/></startFilters>" };
		for (String content : files) {
			// Written under ROOT because the servlet context resolves /WEB-INF/bad.xml there, and
			// deleted in finally so that a failing case leaves no file behind.
			File file = new File(ROOT, "WEB-INF/bad.xml");
			try {
				FileWriter writer = new FileWriter(file);
				writer.write("<filterManager>" + content + "</filterManager>");
				writer.close();
				new WebFilterManager().init(filterConfig("/WEB-INF/bad.xml"));
				fail(content);
			} catch (ConfigException e) {
				// refused
			} finally {
				file.delete();
			}
		}
	}

	@Test
	public void theContextFilterSetsTheRequestContextThatTheInfoHandlerReports() throws Exception {
		WCCurrentRequestInfoHandler info = new WCCurrentRequestInfoHandler();
		HttpServletRequest request = request("/app/page.jsf", session("s9"));
		WebContextFilter filter = new WebContextFilter();
		filter.init(filterConfig(null));
		String[] ids = new String[2];
		// A null response is passed because the chain only inspects the request.
		filter.doFilter(request, null, (req, res) -> {
			assertSame(req, WebContext.get().getRequest());
			// The info handler reports the current WebContext's values: the session id from the
			// request's session, the screen from the request URI and the IP from the remote
			// address.
			assertEquals("s9", info.getCurrentSessionId());
			assertEquals("/app/page.jsf", info.getCurrentScreen());
			assertEquals("127.0.0.1", info.getCurrentIP());
			ids[0] = info.getCurrentRequestId();
		});
		// A request with no session reports a null session id, and each request gets its own
		// request id.
		filter.doFilter(request("/app/page.jsf", null), null, (req, res) -> {
			assertNull(info.getCurrentSessionId());
			ids[1] = info.getCurrentRequestId();
		});
		assertFalse(ids[0].equals(ids[1]));
		// After doFilter returns, the thread's WebContext has been cleared, so the handler also
		// reports null.
		assertNull(WebContext.get());
		assertNull(info.getCurrentScreen());
	}

	/**
	 * Each config shares the servlet context that WebFactory was initialized with.
	 */
	private FilterConfig filterConfig(String filtersFile) {
		ServletContext context = event.getServletContext();
		FilterConfig config = mock(FilterConfig.class);
		when(config.getServletContext()).thenReturn(context);
		when(config.getInitParameter("FILTERS_FILE")).thenReturn(filtersFile);
		return config;
	}
}
