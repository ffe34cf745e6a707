package com.ellavel.common.config;

/**
 * Resolves the virtual paths named in configuration files to file system paths.
 */
public interface ConfigContext {

	String getRealPath(String configVirtualPath);
}
