/*
 * Validated by the Simple XML persister after reading: the name is required and trimmed, a blank
 * config file becomes null, both class names are loaded, and the implementation must be assignable
 * to the interface before the params become a read-only map. Factory looks instances up by this
 * name or by the loaded interface class, and creates them from getImplClass.
 */
package com.ellavel.common.factory.config;

import com.ellavel.common.config.ParamConfig;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.shared.SharedUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Validate;

/**
 * One instance of the factory file: its name, the interface it is asked for by, its
 * implementation class, an optional config file and its params.
 */
public class FactoryInstanceConfig {

	private static final String NAME_REQUIRED = "Factory instance name required";
	private static final String CLASS_NOT_LOADED = "Factory instance '%s', class '%s' couldn't be loaded";
	private static final String NOT_IMPLEMENTED = "Factory instance '%s', class '%s' doesn't implement '%s'";

	@Attribute(name = "name", required = false)
	private String name;

	@Attribute(name = "interface")
	private String interfaceName;

	@Attribute(name = "implementation")
	private String className;

	@Attribute(name = "configFile", required = false)
	private String configFile;

	@ElementList(name = "params", entry = "param", required = false)
	private List<ParamConfig> paramsList;

	private Class<?> interfaceClass;
	private Class<?> implClass;
	private Map<String, String> paramsMap;

	public String getName() {
		return name;
	}

	public Class<?> getInterface() {
		return interfaceClass;
	}

	public Class<?> getImplClass() {
		return implClass;
	}

	public String getConfigFile() {
		return configFile;
	}

	/**
	 * Returns null for a param the file doesn't set or sets without a value.
	 */
	public String getParam(String paramName) {
		return paramsMap.get(paramName);
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	@Validate
	private void validate() {
		name = StringUtils.trimToNull(name);
		if (name == null) {
			throw new ConfigException(NAME_REQUIRED);
		}
		configFile = StringUtils.trimToNull(configFile);
		interfaceClass = loadClass(interfaceName);
		implClass = loadClass(className);
		// For example, the interface DAOContext with the implementation DAOManager is refused
		// here, since DAOManager implements only FactoryInstance.
		if (!interfaceClass.isAssignableFrom(implClass)) {
			throw new ConfigException(String.format(NOT_IMPLEMENTED, name, className, interfaceName));
		}
		paramsMap = ParamConfig.validateList(paramsList);
		paramsList = null;
	}

	private Class<?> loadClass(String typeName) {
		try {
			// The false flag loads the class without running its static initializers; the loader
			// set through SharedUtils is used when there is one.
			return Class.forName(typeName.trim(), false, SharedUtils.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new ConfigException(String.format(CLASS_NOT_LOADED, name, typeName), e);
		}
	}
}
