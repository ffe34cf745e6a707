package com.ellavel.common.factory;

import com.ellavel.common.factory.config.FactoryInstanceConfig;

/**
 * An instance that the {@link Factory} creates once, initializes with its configuration on first
 * use and terminates when the factory ends.
 */
public interface FactoryInstance {

	void initialize(FactoryInstanceConfig factoryInstanceConfig);

	void terminate();
}
