package com.ellavel.common.web.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import sun.misc.SoftCache;

/**
 * Serves a file from the web root with every "${contextPath}" replaced by the request's context
 * path. It works from a rewritten copy in the container temp directory, one copy per request URI.
 */
public class ContextPathWriterFilter implements Filter {

	private static final int BUF_LEN = 2048;
	private ServletContext context;
	private File tempDir;
	private Map<String, File> tempFiles;
	private SoftCache cache;

	public void init(FilterConfig filterConfig) {
		context = filterConfig.getServletContext();
		// Standard servlet context attribute naming the container's temp directory; rewritten
		// copies are created there.
		tempDir = (File) context.getAttribute("javax.servlet.context.tempdir");
		tempFiles = new HashMap<String, File>();
		cache = new SoftCache();
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		try {
			// Requested servlet path
			// example /c/ContextPathWriter/calendar/calendarPopup.min.js.jsp
			HttpServletRequest req = (HttpServletRequest) servletRequest;
			
			// calculate real file path to be read and the replace '${contextPath}'
			File tempFile = getTempFile(req);

			// output stream
			HttpServletResponse res = (HttpServletResponse) servletResponse;
			// The content type comes only from the "type" request parameter.
			res.setContentType(req.getParameter("type"));

			// try to get cache if exist
			String cacheKey = tempFile.getAbsolutePath();
			// Entries are held softly, so a null here just means reading the temp file again. The
			// cache is not thread safe, so every request locks it for each get and put.
			byte[] bytes;
			synchronized (cache) {
				bytes = (byte[]) cache.get(cacheKey);
			}

			if (bytes != null) {
				write(bytes, res);
			} else {
				// input stream
				BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(tempFile));
				try {
					// if file lenght less than buffer's use cache mechanism else write back on every iteration
					long fileLen = tempFile.length();
					// Only files under BUF_LEN (2048 bytes) are cached whole; larger ones are streamed
					// in 2048-byte chunks and never cached.
					if (fileLen < BUF_LEN) {
						bytes = new byte[(int) fileLen];
						inputStream.read(bytes);
						synchronized (cache) {
							cache.put(cacheKey, bytes);
						}

						write(bytes, res);
					} else {
						// output stream
						BufferedOutputStream outputStream = new BufferedOutputStream(res.getOutputStream());
						bytes = new byte[BUF_LEN];
						int readLen = 0;
						while ((readLen = inputStream.read(bytes)) > 0) {
							outputStream.write(bytes, 0, readLen);
						}
						outputStream.flush();
					}
				} finally {
					inputStream.close();
				}
			}
		} catch (Throwable t) {
			// Failures are printed and, while the response is not committed, answered with an error
			// status: 404 for a missing or refused file, 500 for any other failure.
			t.printStackTrace();
			if (!servletResponse.isCommitted()) {
				((HttpServletResponse) servletResponse).sendError(t instanceof FileNotFoundException
						? HttpServletResponse.SC_NOT_FOUND : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	/**
	 * Synchronized with getTempFile so the map is not cleared while a copy is being created.
	 */
	public synchronized void destroy() {
		for (File tempFile : tempFiles.values()) {
			tempFile.delete();
		}

		tempFiles.clear();
		tempFiles = null;
		context = null;
	}

	/**
	 * Synchronized so concurrent requests for one URI create only one copy. A copy is made on the
	 * first request and reused until destroy, so later edits to the source are not seen.
	 */
	private synchronized File getTempFile(HttpServletRequest req) throws IOException {

		// Requested servlet path
		String url = req.getRequestURI();

		File tempFile = tempFiles.get(url);
		if (tempFile != null) {
			return tempFile;
		}

		// solving requested servlet path to the real file path 
		// example /c/ContextPathWriter/calendar/calendarPopup.min.js.jsp
		// as per this filter mapping wil be -> /c/calendar/calendarPopup.min.js.jsp -> <real path>/c/calendar/calendarPopup.min.js.jsp
		String contextPath = req.getContextPath();
		// Removes every "<contextPath>/ContextPathWriter/". For example, with context path "/c"
		// the URI above becomes "calendar/calendarPopup.min.js.jsp".
		String theFile = context.getRealPath(url.replace(String.format("%s/ContextPathWriter/", contextPath), ""));
		System.out.println("theFile=" + theFile);
		if (!isServableFile(theFile)) {
			throw new FileNotFoundException("Requested file is not available: " + url);
		}

		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {
			tempFile = File.createTempFile("ContextPathWriter_", getExt(theFile), tempDir);
			System.out.println("tempFile=" + tempFile.toString());

			// Fallback cleanup in case destroy never runs.
			tempFile.deleteOnExit();

			reader = new BufferedReader(new FileReader(theFile));
			writer = new BufferedWriter(new FileWriter(tempFile));

			// copy the content of the requsted servlet file
			String line = null;
			// readLine drops line terminators, so every line, the last included, is written with
			// "\n".
			while ((line = reader.readLine()) != null) {
				writer.write(line.replace("${contextPath}", contextPath));
				writer.write("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A copy that could not be made, e.g. of a missing file, is not kept.
			if (tempFile != null) {
				tempFile.delete();
			}
			throw e;
		} finally {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			if (reader != null) {
				reader.close();
			}
		}

		tempFiles.put(url, tempFile);
		return tempFile;
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. The trailing separator keeps
	 * a root "/app" from matching "/app2". WEB-INF/ and META-INF/ are refused regardless of case.
	 */
	private boolean isServableFile(String filePath) throws IOException {
		String root = context.getRealPath("/");
		if (filePath == null || root == null) {
			return false;
		}
		String base = new File(root).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		String target = new File(filePath).getCanonicalPath();
		if (!target.startsWith(prefix)) {
			return false;
		}
		String rel = target.substring(prefix.length()).replace(File.separatorChar, '/');
		return !(rel.regionMatches(true, 0, "WEB-INF/", 0, 8) || rel.regionMatches(true, 0, "META-INF/", 0, 9));
	}

	/**
	 * Keeps the dot and the last extension of the file name, e.g. "calendarPopup.min.js.jsp" gives
	 * ".jsp"; a name with no dot gives "".
	 */
	private String getExt(String filePath) {
		String name = new File(filePath).getName();
		int pos = name.lastIndexOf(".");
		return (pos < 0) ? "" : name.substring(pos, name.length());
	}

	private void write(byte[] bytes, HttpServletResponse res) throws IOException {
		OutputStream os = res.getOutputStream();
		os.write(bytes);
		os.flush();
	}
}
