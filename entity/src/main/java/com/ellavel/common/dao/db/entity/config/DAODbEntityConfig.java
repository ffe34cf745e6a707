/*
 * Validated by the Simple XML persister after reading: the entity class named by type is loaded
 * without running its static initializers, through the application's class loader, and then its
 * fields become a read-only map keyed by DTO property in file order. The manager config keys
 * entities by this loaded class.
 */
package com.ellavel.common.dao.db.entity.config;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.shared.SharedUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Validate;

/**
 * One mapped entity class and its fields, in file order, keyed by DTO property.
 */
public class DAODbEntityConfig {

	private static final String CLASS_NOT_LOADED = "Db entity class '%s' couldn't be loaded";
	private static final String FIELD_ALREADY_EXISTS = "Db entity '%s', field '%s' already exists";

	@Attribute(name = "type")
	private String className;

	@ElementList(inline = true, entry = "field", required = false)
	private List<DAODbFieldConfig> fieldsList;

	private Class<?> entityClass;

	private Map<String, DAODbFieldConfig> fieldsMap;

	public Class<?> getEntityClass() {
		return entityClass;
	}

	public Map<String, DAODbFieldConfig> getFieldsMap() {
		return fieldsMap;
	}

	@Validate
	private void validate() {
		try {
			entityClass = Class.forName(className.trim(), false, SharedUtils.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new ConfigException(String.format(CLASS_NOT_LOADED, className), e);
		}
		fieldsMap = new LinkedHashMap<String, DAODbFieldConfig>();
		// An entity with no field elements gets an empty map.
		if (fieldsList != null) {
			for (DAODbFieldConfig field : fieldsList) {
				// A repeated property fails the read rather than letting the later field replace
				// the earlier one.
				if (fieldsMap.containsKey(field.getProperty())) {
					throw new ConfigException(String.format(FIELD_ALREADY_EXISTS, className, field.getProperty()));
				}
				fieldsMap.put(field.getProperty(), field);
			}
		}
		fieldsMap = Collections.unmodifiableMap(fieldsMap);
		fieldsList = null;
	}
}
