/*
 * Tests the per-thread DB context state through DAOManager and the factory: lazy creation, reuse
 * within a request, transactions nested per holder, refusal to close a connection inside a
 * transaction, rollback at the end, and rejection of bad factory files. Rows are counted through a
 * separate connection to the same in-memory database, so a row shows only after the state's
 * connection commits it.
 */
package com.ellavel.common.dao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.dao.DAOManager;
import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.shared.SharedUtils;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DAODbContextStateTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive between connections, and INIT
	 * creates table T on connect if it is absent.
	 */
	private static final String URL = "jdbc:h2:mem:daotest;DB_CLOSE_DELAY=-1;INIT=CREATE TABLE IF NOT EXISTS T (ID INT)";

	private DAOManager manager;

	@Before
	public void setUp() throws Exception {
		// Absolute paths that exist, like the temp files below, are used as they are; others, such
		// as /factory.xml, resolve under src/test/resources.
		ConfigUtils.setConfigContext(path -> new File(path).isAbsolute() && new File(path).exists() ? path : "src/test/resources" + path);
		Factory.initialize("/factory.xml");
		manager = SharedUtils.getDAOManager();
		// The database outlives each test, so rows left by earlier tests are cleared.
		execute("DELETE FROM T");
	}

	@After
	public void tearDown() {
		// Ends this thread's states, rolling back and closing whatever a test left open, before
		// the factory goes away.
		manager.removeState();
		Factory.terminate();
	}

	@Test
	public void managerHandsOutOneLazyStatePerRequestAndEndsIt() throws Exception {
		DAODbContextState state = (DAODbContextState) manager.getState("db");
		assertSame(state, manager.getState("db"));
		// No connection is opened until getConnection is first called.
		assertFalse(state.isConnectionOpened());
		Connection connection = state.getConnection();
		assertSame(connection, state.getConnection());

		state.openTransaction(this);
		connection.createStatement().executeUpdate("INSERT INTO T VALUES (1)");
		manager.removeState();

		assertTrue("an open transaction is rolled back and the connection closed", connection.isClosed());
		assertEquals(0, count());
		assertNotSame(state, manager.getState("db"));
	}

	@Test
	public void onlyTheOutermostCloseOfTheOpeningHolderEndsTheTransaction() throws Exception {
		DAODbContextState state = (DAODbContextState) manager.getState("db");
		Object holder = new Object();
		Object other = new Object();
		state.openTransaction(holder);
		state.openTransaction(holder);
		state.openTransaction(other);
		state.getConnection().createStatement().executeUpdate("INSERT INTO T VALUES (1)");

		// Neither the other holder's close nor the inner close of the opening holder ends the
		// transaction; only the third call, which matches the holder's first open, commits.
		state.closeTransaction(other, true);
		state.closeTransaction(holder, true);
		assertTrue(state.isTransactionOpened());
		assertEquals(0, count());

		state.closeTransaction(holder, true);
		assertFalse(state.isTransactionOpened());
		assertEquals(1, count());
		// After the outermost close the connection is back in auto-commit mode.
		assertTrue(state.getConnection().getAutoCommit());
	}

	@Test
	public void closingIsRefusedInATransactionAndRollbackDropsItsWork() throws Exception {
		DAODbContextState state = (DAODbContextState) manager.getState("db");
		state.openTransaction(this);
		state.getConnection().createStatement().executeUpdate("INSERT INTO T VALUES (1)");
		try {
			// Closing while a transaction is open throws and leaves the connection open.
			state.closeConnection();
			fail();
		} catch (DAOException e) {
			assertTrue(state.isConnectionOpened());
		}
		state.closeTransaction(this, false);
		assertEquals(0, count());
		state.closeConnection();
		assertFalse(state.isConnectionOpened());
	}

	@Test
	public void aFailedCommitLeavesTheTransactionForTheRollbackAtTheEnd() throws Exception {
		Connection connection = mock(Connection.class);
		// The context is mocked so that getNewConnection hands the state a mocked connection whose
		// commit always fails.
		DAODbContext context = mock(DAODbContext.class);
		when(context.getNewConnection()).thenReturn(connection);
		doThrow(new SQLException("commit failed")).when(connection).commit();
		DAODbContextState state = new DAODbContextState(context);
		state.openTransaction(this);
		try {
			state.closeTransaction(this, true);
			fail();
		} catch (DAOException e) {
			assertTrue(state.isTransactionOpened());
		}
		// The failed commit left the transaction open, so ending the state rolls it back.
		state.terminate();
		verify(connection).rollback();
	}

	@Test
	public void factoryFileErrorsAreRefused() throws Exception {
		String instance = "<instance name=\"a\" interface=\"com.ellavel.common.dao.DAOContext\" implementation=\"%s\"/>";
		String db = String.format(instance, DAODbContext.class.getName());
		// Four bad files: a repeated instance name, an implementation that doesn't implement its
		// interface, a class that can't be loaded, and a repeated param name.
		String[] files = { db + db, String.format(instance, DAOManager.class.getName()), String.format(instance, "no.Such"),
				"<instance name=\"a\" interface=\"java.lang.Object\" implementation=\"java.lang.Object\"><params>"
						+ "<param name=\"p\" value=\"1\"/><param name=\"p\" value=\"2\"/></params></instance>" };
		for (String content : files) {
			File file = File.createTempFile("factory", ".xml");
			file.deleteOnExit();
			FileWriter writer = new FileWriter(file);
			writer.write("<factory>" + content + "</factory>");
			writer.close();
			try {
				// Factory.initialize wraps any read or validation failure in ConfigException.
				Factory.initialize(file.getAbsolutePath());
				fail(content);
			} catch (ConfigException e) {
				// refused
			}
		}
	}

	private static void execute(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "sa", "")) {
			c.createStatement().executeUpdate(sql);
		}
	}

	private static int count() throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "sa", "")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM T");
			// COUNT(*) returns exactly one row; next moves onto it.
			rs.next();
			return rs.getInt(1);
		}
	}
}
