package com.ellavel.common.dao;

import com.ellavel.common.factory.Factory;
import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.factory.config.FactoryInstanceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the states of the DAO contexts for the request served by the current thread, each
 * created on first use from the factory instance of that name; removeState ends them.
 */
public class DAOManager implements FactoryInstance {

	private final ThreadLocal<Map<String, DAOContextState>> states = new ThreadLocal<Map<String, DAOContextState>>();

	@Override
	public void initialize(FactoryInstanceConfig factoryInstanceConfig) {
	}

	public DAOContextState getState(String contextName) {
		Map<String, DAOContextState> statesMap = states.get();
		if (statesMap == null) {
			statesMap = new HashMap<String, DAOContextState>();
			states.set(statesMap);
		}
		DAOContextState state = statesMap.get(contextName);
		if (state == null) {
			state = ((DAOContext) Factory.getInstance(contextName)).newState();
			statesMap.put(contextName, state);
		}
		return state;
	}

	/**
	 * Terminates and forgets the current thread's states; a transaction still open is rolled back.
	 */
	public void removeState() {
		Map<String, DAOContextState> statesMap = states.get();
		states.remove();
		if (statesMap != null) {
			for (DAOContextState state : statesMap.values()) {
				state.terminate();
			}
		}
	}

	@Override
	public void terminate() {
		removeState();
	}
}
