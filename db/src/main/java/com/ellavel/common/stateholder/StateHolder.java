package com.ellavel.common.stateholder;

import com.ellavel.common.factory.FactoryInstance;

/**
 * Keeps named state for the current user.
 */
public interface StateHolder extends FactoryInstance {

	Object get(String name);

	void set(String name, Object state);

	void remove(String name);
}
