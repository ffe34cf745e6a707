package com.ellavel.common.dao;

/**
 * A named data source whose per-request state the {@link DAOManager} hands out.
 */
public interface DAOContext {

	String getName();

	DAOContextState newState();
}
