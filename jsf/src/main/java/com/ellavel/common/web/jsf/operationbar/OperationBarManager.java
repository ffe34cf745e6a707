/*
 * Contract for the factory-created service that returns a view's operation-bar page config, or
 * null.
 */
package com.ellavel.common.web.jsf.operationbar;

import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarPageConfig;

public interface OperationBarManager extends FactoryInstance {
	public OperationBarPageConfig getPageConfig(String viewId);
}
