/*
 * Tests WebFactory as a servlet context listener. setUp boots it through the FACTORY_FILE init
 * parameter, and tearDown shuts it down. The first test checks that Factory hands out shared,
 * configured instances, that shutdown closes open DAO transactions and removes the factory, and
 * that booting again builds new instances. The second test runs code inside WebContextFilter,
 * where ResourceManager and StateHolder are reachable. It checks that a locale change is kept in
 * the session and picked up by the next request on that session.
 */
package com.ellavel.common.web.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.ellavel.common.dao.DAOContextState;
import com.ellavel.common.dao.DAOManager;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.resources.ResourceManager;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.web.WebTestSupport;
import com.ellavel.common.web.context.WebContext;
import com.ellavel.common.web.context.WebContextFilter;
import com.ellavel.common.web.filter.WebFilter;
import com.ellavel.common.web.filter.WebFilterEvent;

import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

public class WebFactoryTest extends WebTestSupport {

	private final WebFactory webFactory = new WebFactory();
	private ServletContextEvent event;

	@Before
	public void setUp() {
		// The helper builds a servlet context whose FACTORY_FILE init parameter names the factory
		// XML under WEB-INF.
		ServletContext context = servletContext("FACTORY_FILE", "/WEB-INF/factory.xml");
		event = new ServletContextEvent(context);
		webFactory.contextInitialized(event);
	}

	@After
	public void tearDown() {
		// The first test shuts down and boots again mid-test, so this destroys the second factory
		// it started.
		webFactory.contextDestroyed(event);
	}

	@Test
	public void bootstrapCreatesAndInitializesTheInstancesAndShutdownTerminatesThem() throws Exception {
		WebFilter encoding = (WebFilter) Factory.getInstance("encodingFilter");
		assertSame(encoding, Factory.getInstance("encodingFilter"));
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpServletResponse response = mock(HttpServletResponse.class);
		encoding.service(new WebFilterEvent(request, response));
		// The encoding filter from the factory sets the request encoding to ISO-8859-1.
		verify(request).setCharacterEncoding("ISO-8859-1");

		DAOManager daoManager = SharedUtils.getDAOManager();
		DAOContextState state = daoManager.getState("db");
		// A transaction is left open on the "db" state so the shutdown below can be seen closing
		// it.
		state.openTransaction(this);
		webFactory.contextDestroyed(event);
		assertEquals("the DAO manager's states end with it", false, state.isTransactionOpened());
		encoding.service(new WebFilterEvent(request, response));
		// After shutdown the same filter instance sets a null encoding.
		verify(request).setCharacterEncoding(null);
		try {
			Factory.getInstance("encodingFilter");
			fail("terminated");
		} catch (RuntimeException e) {
			// the factory is gone
		}
		// Booting again gives tearDown a live factory and must build a new encoding filter rather
		// than reuse the old one.
		webFactory.contextInitialized(event);
		assertNotSame(encoding, Factory.getInstance("encodingFilter"));
	}

	@Test
	public void sessionStateAndTheUserLocaleLiveInTheRequestSession() throws Exception {
		HttpSession session = session("s1");
		FilterChain chain = (req, res) -> {
			ResourceManager resources = SharedUtils.getResourceManager();
			assertEquals(ResourceManager.EN_LOCALE, resources.getLocale());
			assertEquals("Title", resources.getString("globalResources", "title"));
			assertEquals("the first configured bundle holding a key wins", "Title", resources.getString("title"));
			assertEquals("Employees", resources.getString("employees"));
			resources.setLocale(ResourceManager.AR_LOCALE);
			// After switching to AR_LOCALE, "title" resolves to different text, while "saved"
			// still gives the English text.
			assertEquals("\u0639\u0646\u0648\u0627\u0646", resources.getString("title"));
			assertEquals("Saved", resources.getString("saved"));
		};
		// The assertions in the chain run inside the request context, here with a null response.
		new WebContextFilter().doFilter(request("/app/a.jsf", session), null, chain);
		// The locale chosen during the request is stored on the session under the ResourceManager
		// class name plus ".locale".
		assertEquals(ResourceManager.AR_LOCALE, session.getAttribute(ResourceManager.class.getName() + ".locale"));

		new WebContextFilter().doFilter(request("/app/a.jsf", session), null, (req, res) -> {
			assertEquals(ResourceManager.AR_LOCALE, SharedUtils.getResourceManager().getLocale());
			// StateHolder is looked up from Factory by its class, and set, get and remove are
			// tried inside the request.
			com.ellavel.common.stateholder.StateHolder holder = (com.ellavel.common.stateholder.StateHolder) Factory
					.getInstance(com.ellavel.common.stateholder.StateHolder.class);
			holder.set("x", Locale.CANADA);
			assertSame(Locale.CANADA, holder.get("x"));
			holder.remove("x");
			assertNull(holder.get("x"));
		});
		assertNull("no context outside the request", WebContext.get());
	}
}
