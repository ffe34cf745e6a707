/*
 * Opens configuration files as file streams by asking the shared ConfigContext for each virtual
 * path's real path, and closes them quietly; setConfigContext must run before the first open.
 */
package com.ellavel.common.config;

import com.ellavel.common.exceptions.ConfigException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens configuration files by virtual path through the current {@link ConfigContext}.
 */
public final class ConfigUtils {

	private static final String FILE_NOT_OPENED = "Configuration file '%s' couldn't be opened";

	private static ConfigContext configContext;

	private ConfigUtils() {
	}

	public static void setConfigContext(ConfigContext context) {
		configContext = context;
	}

	public static InputStream getStream(String configVirtualPath) {
		try {
			// A missing context, a null real path and a file that can't be opened all end here as
			// the same ConfigException naming the virtual path.
			return new FileInputStream(configContext.getRealPath(configVirtualPath));
		} catch (Exception e) {
			throw new ConfigException(String.format(FILE_NOT_OPENED, configVirtualPath), e);
		}
	}

	public static void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
