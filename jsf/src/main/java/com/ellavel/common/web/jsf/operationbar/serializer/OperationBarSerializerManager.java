/*
 * Gives read access to the serialized operation-bar tree and to the node of one page in it.
 */
package com.ellavel.common.web.jsf.operationbar.serializer;

import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.web.jsf.operationbar.serializer.config.OperationBarSerializerManagerConfig;
import com.ellavel.common.web.jsf.operationbar.serializer.config.OperationBarSerializerPageConfig;

public interface OperationBarSerializerManager extends FactoryInstance {

	public OperationBarSerializerManagerConfig getConfig();

	/**
	 * Keyed by the page's clientId, which is its view id.
	 */
	public OperationBarSerializerPageConfig getPageConfig(
			String clientId);
}
