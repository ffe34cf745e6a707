package com.ellavel.common.config;

import com.ellavel.common.exceptions.ConfigException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A <code>&lt;param name="" value=""/&gt;</code> entry of a configuration file.
 */
@Root(name = "param")
public class ParamConfig {

	private static final String PARAM_ALREADY_EXISTS = "Param '%s' already exists";

	@Attribute(name = "name")
	private String name;

	@Attribute(name = "value", required = false)
	private String value;

	/**
	 * Returns the params as a read-only name to value map, empty for none; a repeated name is
	 * refused.
	 */
	public static Map<String, String> validateList(List<ParamConfig> paramsList) {
		Map<String, String> paramsMap = new LinkedHashMap<String, String>();
		if (paramsList != null) {
			for (ParamConfig param : paramsList) {
				if (paramsMap.containsKey(param.name)) {
					throw new ConfigException(String.format(PARAM_ALREADY_EXISTS, param.name));
				}
				paramsMap.put(param.name, param.value);
			}
		}
		return Collections.unmodifiableMap(paramsMap);
	}
}
