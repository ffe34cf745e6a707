/*
 * Built by the Simple XML persister from the entityManager file; validation keys each entity by
 * its loaded class in a read-only map, so lookups go by Class and file order is not kept.
 */
package com.ellavel.common.dao.db.entity.config;

import com.ellavel.common.exceptions.ConfigException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * The entity manager file: the mapped entities, keyed by their class.
 */
@Root(name = "entityManager")
public class DAODbEntityManagerConfig {

	private static final String ENTITY_ALREADY_EXISTS = "Db entity '%s' already exists";

	@ElementList(inline = true, entry = "entity", required = false)
	private List<DAODbEntityConfig> entitiesList;

	private Map<Class<?>, DAODbEntityConfig> entitiesMap;

	public Map<Class<?>, DAODbEntityConfig> getEntitiesMap() {
		return entitiesMap;
	}

	public void terminate() {
		// After terminate, getEntitiesMap returns null.
		entitiesMap = null;
	}

	@Validate
	private void validate() {
		entitiesMap = new HashMap<Class<?>, DAODbEntityConfig>();
		if (entitiesList != null) {
			for (DAODbEntityConfig entity : entitiesList) {
				// Two entries naming the same class are refused, even when spelled with different
				// surrounding spaces, since both load to one Class.
				if (entitiesMap.containsKey(entity.getEntityClass())) {
					throw new ConfigException(String.format(ENTITY_ALREADY_EXISTS, entity.getEntityClass().getName()));
				}
				entitiesMap.put(entity.getEntityClass(), entity);
			}
		}
		entitiesMap = Collections.unmodifiableMap(entitiesMap);
		entitiesList = null;
	}
}
