package com.ellavel.common.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.PropertyConfigurator;

/**
 * Ensures that system property <code>webapp.root</code> is set (defaulting
 * to the real path of the web application) and also ensure log4j.properties
 * is loaded correctly.
 * 
 */
public class Log4jContextListener implements ServletContextListener {

	private static final String WEBAPP_ROOT = "webapp.root";

	// ------------------- Interface ServletContextListener -------------------

	public void contextInitialized(ServletContextEvent servletContextEvent) {
		// An existing system property is kept.
		String webappRoot = System.getProperty(WEBAPP_ROOT);
		if (webappRoot == null) {
			webappRoot = servletContextEvent.getServletContext().getRealPath(
					"/");
			// Drops the trailing separator that some containers end the real path with, e.g.
			// "C:\app\" becomes "C:/app"; Jetty gives no separator to drop.
			webappRoot = webappRoot.replace("\\", "/").replaceAll("/$", "");
			System.err.format("${%s}=%s\n", WEBAPP_ROOT, webappRoot);
			// Set before log4j is configured so that ${webapp.root} in log4j.properties resolves.
			System.setProperty(WEBAPP_ROOT, webappRoot);
		}
		InputStream is = getClass().getClassLoader().getResourceAsStream(
				"log4j.properties");
		if (is != null) {
			Properties configProperties = new Properties();
			try {
				configProperties.load(is);
				PropertyConfigurator.configure(configProperties);
			} catch (IOException e) {
				System.err.println("Couldn't load log4j.properties.");
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void contextDestroyed(ServletContextEvent servletContextEvent) {
	}
}
