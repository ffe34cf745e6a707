/*
 * Checks that Log4jContextListener sets the webapp.root system property from the context's real
 * root path, with forward slashes and without a trailing separator. It also checks that the log4j
 * properties the listener loads set the root level to WARN and write to log4j-test.log under that
 * root.
 */
package com.ellavel.common.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class Log4jContextListenerTest {

	@Test
	public void setsTheWebappRootAndConfiguresLog4jFromItsProperties() throws Exception {
		File root = Files.createTempDirectory("webapp").toFile();
		ServletContext context = mock(ServletContext.class);
		// with the trailing separator some containers give, then without it as Jetty gives
		for (String realPath : new String[] { root.getPath() + File.separator, root.getPath() }) {
			when(context.getRealPath("/")).thenReturn(realPath);
			// Cleared on each pass so the assertion sees the value set by this call rather than
			// the previous one.
			System.clearProperty("webapp.root");
			new Log4jContextListener().contextInitialized(new ServletContextEvent(context));
			assertEquals(root.getPath().replace('\\', '/'), System.getProperty("webapp.root"));
		}
		assertEquals(Level.WARN, Logger.getRootLogger().getLevel());
		Logger.getLogger(getClass()).warn("written under the web app root");
		assertTrue(new String(Files.readAllBytes(new File(root, "log4j-test.log").toPath())).contains("under the web app root"));
	}
}
