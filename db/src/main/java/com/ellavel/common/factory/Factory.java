package com.ellavel.common.factory;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.exceptions.InitializationException;
import com.ellavel.common.factory.config.FactoryConfig;
import com.ellavel.common.factory.config.FactoryInstanceConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Creates the instances listed in the factory file, each once: a {@link FactoryInstance} is
 * initialized with its configuration before it is handed out, and terminated when the factory
 * ends. Instances are asked for by name or by the interface they are configured under.
 */
public final class Factory {

	private static final String CONFIG_ERR = "An error occured in the factory configuration";
	private static final String INSTANCE_NOT_DEFINED = "Factory instance '%s' not defined";
	private static final String INSTANCE_NOT_CREATED = "Factory instance '%s' couldn't be created";

	private static FactoryConfig config;

	/**
	 * Created instances in creation order; an instance is put here before it is initialized, so
	 * an initialize that asks for another instance sees those already made.
	 */
	private static final Map<String, Object> instances = new LinkedHashMap<String, Object>();

	private Factory() {
	}

	/**
	 * Reads the factory file, then creates and initializes every configured instance in file
	 * order. A factory already initialized is terminated first.
	 */
	public static synchronized void initialize(String factoryFile) {
		terminate();
		InputStream configStream = ConfigUtils.getStream(factoryFile);
		try {
			Serializer serializer = new Persister();
			config = serializer.read(FactoryConfig.class, configStream);
		} catch (Exception e) {
			throw new ConfigException(CONFIG_ERR, e);
		} finally {
			ConfigUtils.closeStream(configStream);
		}
		for (String name : config.getInstancesMap().keySet()) {
			getImplInstance(name);
		}
	}

	public static FactoryInstance getInstance(String name) {
		return (FactoryInstance) getImplInstance(name);
	}

	public static FactoryInstance getInstance(Class<?> interfaceClass) {
		return (FactoryInstance) getImplInstance(interfaceClass);
	}

	/**
	 * Returns the instance configured under the interface, which need not be a FactoryInstance.
	 */
	public static synchronized Object getImplInstance(Class<?> interfaceClass) {
		for (FactoryInstanceConfig instanceConfig : config.getInstancesMap().values()) {
			if (instanceConfig.getInterface() == interfaceClass) {
				return getImplInstance(instanceConfig.getName());
			}
		}
		throw new ConfigException(String.format(INSTANCE_NOT_DEFINED, interfaceClass.getName()));
	}

	public static synchronized FactoryInstanceConfig getInstanceConfig(String name) {
		return config.getInstancesMap().get(name);
	}

	/**
	 * Terminates every created FactoryInstance, the last created first, and forgets the
	 * configuration.
	 */
	public static synchronized void terminate() {
		List<Object> created = new ArrayList<Object>(instances.values());
		Collections.reverse(created);
		instances.clear();
		config = null;
		for (Object instance : created) {
			if (instance instanceof FactoryInstance) {
				try {
					((FactoryInstance) instance).terminate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static synchronized Object getImplInstance(String name) {
		Object instance = instances.get(name);
		if (instance != null) {
			return instance;
		}
		FactoryInstanceConfig instanceConfig = getInstanceConfig(name);
		if (instanceConfig == null) {
			throw new ConfigException(String.format(INSTANCE_NOT_DEFINED, name));
		}
		try {
			instance = instanceConfig.getImplClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new InitializationException(String.format(INSTANCE_NOT_CREATED, name), e);
		}
		instances.put(name, instance);
		if (instance instanceof FactoryInstance) {
			try {
				((FactoryInstance) instance).initialize(instanceConfig);
			} catch (RuntimeException e) {
				instances.remove(name);
				throw e;
			}
		}
		return instance;
	}
}
