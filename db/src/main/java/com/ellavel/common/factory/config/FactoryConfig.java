/*
 * Read from the factory file by the Simple XML persister, which calls the @Validate method once
 * the instance list is read; that method turns the list into a read-only name map in file order
 * and drops the list.
 */
package com.ellavel.common.factory.config;

import com.ellavel.common.exceptions.ConfigException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * The factory file: the configured instances, by name in file order.
 */
@Root(name = "factory")
public class FactoryConfig {

	private static final String INSTANCE_ALREADY_EXISTS = "Factory instance '%s' already exists";

	@ElementList(inline = true, entry = "instance", required = false)
	private List<FactoryInstanceConfig> instancesList;

	private Map<String, FactoryInstanceConfig> instancesMap;

	public Map<String, FactoryInstanceConfig> getInstancesMap() {
		return instancesMap;
	}

	@Validate
	private void validate() {
		instancesMap = new LinkedHashMap<String, FactoryInstanceConfig>();
		// With no instance elements the list stays null and the map ends up empty, so a read
		// config never hands out a null map.
		if (instancesList != null) {
			for (FactoryInstanceConfig instance : instancesList) {
				// A repeated name fails the whole read instead of letting the later entry replace
				// the earlier one.
				if (instancesMap.containsKey(instance.getName())) {
					throw new ConfigException(String.format(INSTANCE_ALREADY_EXISTS, instance.getName()));
				}
				instancesMap.put(instance.getName(), instance);
			}
		}
		instancesMap = Collections.unmodifiableMap(instancesMap);
		instancesList = null;
	}
}
