/*
 * Tests ContextPathWriterFilter by initialising it with a mocked servlet context whose
 * temp-directory attribute points at a new, empty directory. Each request goes through serve,
 * which builds a fresh mocked response and captures its body in memory. The tests expect a
 * web-root script to come back with the context path written in, and to come back the same on a
 * second request. Private folders and paths that climb out of the root must get a 404 with an
 * empty body, and a missing file must leave the temp directory empty.
 */
package com.ellavel.common.web.shared;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ellavel.common.web.WebTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ContextPathWriterFilterTest extends WebTestSupport {

	private final ContextPathWriterFilter filter = new ContextPathWriterFilter();
	private File tempDir;
	private HttpServletResponse response;

	@Before
	public void setUp() throws Exception {
		ServletContext context = servletContext();
		tempDir = Files.createTempDirectory("ContextPathWriterFilterTest").toFile();
		tempDir.deleteOnExit();
		// Stubbing the standard servlet temp-directory attribute sends any copies the filter
		// writes into tempDir, which the missing-file test counts.
		when(context.getAttribute("javax.servlet.context.tempdir")).thenReturn(tempDir);
		FilterConfig config = mock(FilterConfig.class);
		when(config.getServletContext()).thenReturn(context);
		filter.init(config);
	}

	@After
	public void tearDown() {
		filter.destroy();
	}

	@Test
	public void servesAWebRootFileWithTheContextPathWritten() throws Exception {
		String expected = "var root = \"/app/images\";\nvar same = \"/app\";\n";
		assertEquals(expected, serve("/app/ContextPathWriter/scripts/app.js"));
		// The same URI a second time must give identical output.
		assertEquals("served again from the cache", expected, serve("/app/ContextPathWriter/scripts/app.js"));
	}

	@Test
	public void refusesPrivateFoldersAndPathsOutsideTheRoot() throws Exception {
		assertNotFound("/app/ContextPathWriter/WEB-INF/secret.txt");
		// The lower-case spelling is expected to be refused as well.
		assertNotFound("/app/ContextPathWriter/web-inf/secret.txt");
		assertNotFound("/app/ContextPathWriter/META-INF/MANIFEST.MF");
		// Both ".." paths climb out of the served root.
		assertNotFound("/app/ContextPathWriter/../web/WEB-INF/secret.txt");
		assertNotFound("/app/ContextPathWriter/../../java/com/ellavel/common/web/WebTestSupport.java");
	}

	@Test
	public void aMissingFileIsNotFoundAndLeavesNoCopy() throws Exception {
		assertNotFound("/app/ContextPathWriter/scripts/missing.js");
		// Zero entries means the failed request left no partial copy behind.
		assertEquals(0, tempDir.list().length);
	}

	/**
	 * serve replaces the response field on every call, so this verify checks the mock from this
	 * URI's request only.
	 */
	private void assertNotFound(String uri) throws Exception {
		assertEquals("", serve(uri));
		verify(response).sendError(HttpServletResponse.SC_NOT_FOUND);
	}

	private String serve(String uri) throws Exception {
		HttpServletRequest request = request(uri, null);
		// The "type" request parameter is stubbed to a JavaScript content type.
		when(request.getParameter("type")).thenReturn("text/javascript");
		response = mock(HttpServletResponse.class);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream passes each byte into out, always reports ready, and ignores write listeners.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
		// No chain is passed, so the filter must answer these requests itself.
		filter.doFilter(request, response, null);
		return out.toString("UTF-8");
	}
}
