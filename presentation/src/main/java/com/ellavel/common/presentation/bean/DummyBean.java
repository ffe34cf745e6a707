/*
 * Provides a concrete BaseBean whose only own behavior is reporting the fixed bean name
 * "DummyBean".
 */
package com.ellavel.common.presentation.bean;

/**
 * A dummy bean
 */
@SuppressWarnings("serial")
public class DummyBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	// constants
	private static final String BEAN_NAME = "DummyBean";

	@Override
	protected String getBeanName() {
		return BEAN_NAME;
	}
}
