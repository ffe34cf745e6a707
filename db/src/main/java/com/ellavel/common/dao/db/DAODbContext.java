/*
 * Holds the JDBC url, user and password read from its factory instance's params and opens a new
 * connection from them on each call to getNewConnection; each state it creates keeps a reference
 * to it for that.
 */
package com.ellavel.common.dao.db;

import com.ellavel.common.dao.DAOContext;
import com.ellavel.common.dao.DAOContextState;
import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.factory.config.FactoryInstanceConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A JDBC data source named after its factory instance, with the url, user and password params.
 */
public class DAODbContext implements DAOContext, FactoryInstance {

	private String name;
	private String url;
	private String user;
	private String password;

	@Override
	public void initialize(FactoryInstanceConfig factoryInstanceConfig) {
		name = factoryInstanceConfig.getName();
		url = factoryInstanceConfig.getParam("url");
		user = factoryInstanceConfig.getParam("user");
		password = factoryInstanceConfig.getParam("password");
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public DAOContextState newState() {
		// Each call yields a fresh state; DAOManager keeps one per thread and context name.
		return new DAODbContextState(this);
	}

	public Connection getNewConnection() throws DAOException {
		try {
			return DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			// The SQLException becomes the checked DAOException, so callers handle one failure
			// type.
			throw new DAOException(e);
		}
	}

	@Override
	public void terminate() {
	}
}
