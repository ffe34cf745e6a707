package com.ellavel.common.web.shared;

import com.ellavel.common.dao.DAOManager;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.web.filter.WebFilter;
import com.ellavel.common.web.filter.WebFilterEvent;

/**
 * 
 * Web filter that removes the state held by the DAO manager on each request.
 */
public class DAOWebFilter implements WebFilter {

	// =========================================================
	// Instace members
	// =========================================================
	DAOManager daoManager;

	// ---------------------------------------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------------------------------------

	public void initialize(FactoryInstanceConfig factoryInstanceConfig) {

		// Obtain the shared DAO manager
		factoryInstanceConfig = null;
		// The shared manager is fetched once; the configuration is not used.
		daoManager = SharedUtils.getDAOManager();

	}

	@Override
	public void service(WebFilterEvent e) {

		e = null;

		// Runs on every request so DAO state left by one request is not seen by the next.
		daoManager.removeState();
	}

	/**
	 * Nothing to release; the manager is shared, not owned by this filter.
	 */
	public void terminate() {
	}
}
