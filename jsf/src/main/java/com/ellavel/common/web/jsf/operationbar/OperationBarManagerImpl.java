/*
 * Loads the operation-bar configuration once from an XML file using the Simple XML Persister, then
 * answers per-view lookups from its pages map. initialize must run before getPageConfig, and
 * terminate releases the config.
 */
package com.ellavel.common.web.jsf.operationbar;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarManagerConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarPageConfig;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OperationBarManagerImpl implements OperationBarManager {
	private static final String CONFIG_ERR = "An error occured in the operation bar configuration";
	private OperationBarManagerConfig config;
	
	/**
	  * returns the configuration of this factory instance
	  * @return OperationBarManagerConfig
	  */
	public OperationBarManagerConfig getConfig() {
		return this.config;
	}
	
	/**
	  * initializes the factory instance
	  * @param factoryInstanceConfig the factory instance configuration
	  * @throws ConfigException if any thing happens during initialization
	  */
	public void initialize(FactoryInstanceConfig factoryInstanceConfig) 
		throws ConfigException {
    	System.out.println("==========Initializing OperationBarManager==========");

        // The stream is closed in the finally block whether parsing succeeds or fails.
        InputStream configStream = ConfigUtils.getStream(factoryInstanceConfig.getConfigFile());

        try {
            Serializer serializer = new Persister();
            config = serializer.read(OperationBarManagerConfig.class, configStream);
        } catch (Exception e) {
            // Any parse error is wrapped in a ConfigException carrying the shared message.
            throw new ConfigException(CONFIG_ERR, e);
        } finally {
            ConfigUtils.closeStream(configStream);
        }

        // A read that yields no object is also reported as a configuration error.
        if (config == null) {
            throw new ConfigException(CONFIG_ERR);
        }

        System.out.println("==========OperationBarManager Initialized==========");
	}
	
	public OperationBarPageConfig getPageConfig(String viewId) {
		// Lookup uses the exact view id; a view missing from the file gives null, which
		// OperationBarBean treats as a page without a bar.
		return config.getPagesMap().get(viewId);
	}
	
	/**
	  * terminates the component
	  */
	public void terminate() {
		if(config != null) {
			config.terminate();
			config = null;
		}
	}
}
