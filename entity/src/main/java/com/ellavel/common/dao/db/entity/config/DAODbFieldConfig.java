package com.ellavel.common.dao.db.entity.config;

import java.sql.ResultSet;

import org.apache.commons.beanutils.BeanUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Validate;

/**
 * One mapped field: the DTO property, its column name, the alias its column is selected under
 * (the column name when none is given) and whether it is transient, that is left out of the
 * generated select lists.
 */
public class DAODbFieldConfig {

	@Attribute(name = "property")
	private String property;

	@Attribute(name = "name")
	private String name;

	@Attribute(name = "alias", required = false)
	private String alias;

	@Attribute(name = "transiet", required = false)
	private boolean transiet;

	public String getProperty() {
		return property;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean isTransiet() {
		return transiet;
	}

	/**
	 * Reads the column labelled so in the current row and sets it, converted to the property's
	 * type, on the bean.
	 */
	public void setValue(ResultSet rs, String label, Object bean) throws Exception {
		BeanUtils.setProperty(bean, property, rs.getObject(label));
	}

	@Validate
	private void validate() {
		property = property.trim();
		name = name.trim();
		alias = alias == null ? name : alias.trim();
	}
}
