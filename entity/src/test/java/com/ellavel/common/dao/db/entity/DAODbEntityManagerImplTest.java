/*
 * Checks the entity manager against an in-memory H2 table of two rows: the select lists it appends
 * for a class, and the DTOs it fills from the result sets of those selects. The class setup points
 * the configuration at the test resources, takes the manager from the factory, and creates and
 * fills the table on one connection that every test shares and the teardown closes. Each test
 * builds its SQL, runs it through query, and reads back the filled Item objects or the failure.
 */
package com.ellavel.common.dao.db.entity;

import static org.junit.Assert.assertEquals;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.factory.Factory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DAODbEntityManagerImplTest {

	/**
	 * The expected SQL shows how the fields map: code is read from ITEM_CODE under the label CODE,
	 * and name from ITEM_NAME. ITEM has no column for total, so only a query that adds one can
	 * fill it, and then only through the transient fills.
	 */
	public static class Item {
		private String code;
		private String name;
		private long total;

		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public long getTotal() { return total; }
		public void setTotal(long total) { this.total = total; }
	}

	private static DAODbEntityManager manager;
	private static Connection connection;

	@BeforeClass
	public static void setUp() throws Exception {
		// Resolves every configuration path under src/test/resources, so "/factory.xml" on the
		// next line is read from there; it has to run before Factory.initialize.
		ConfigUtils.setConfigContext(path -> "src/test/resources" + path);
		Factory.initialize("/factory.xml");
		manager = (DAODbEntityManager) Factory.getInstance(DAODbEntityManager.class);
		// An H2 in-memory database lives only while a connection to it is open, which is why this
		// connection is kept until the teardown.
		connection = DriverManager.getConnection("jdbc:h2:mem:entitytest", "sa", "");
		connection.createStatement().execute("CREATE TABLE ITEM (ITEM_CODE BIGINT, ITEM_NAME VARCHAR(20))");
		// Codes 7 and 8; ORDER BY 1 in the tests puts 7 first.
		connection.createStatement().execute("INSERT INTO ITEM VALUES (7, 'seven'), (8, 'eight')");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		connection.close();
		Factory.terminate();
	}

	@Test
	public void aliasedSelectFillsAListOfDTOs() throws Exception {
		StringBuilder sql = new StringBuilder("SELECT ");
		// The alias is passed with spaces around it, and the expected text shows it trimmed, both
		// as the column prefix "i." and as the label prefix "i_".
		manager.appendEntitySelect(Item.class, " i ", sql);
		assertEquals("SELECT i.ITEM_CODE i_CODE,i.ITEM_NAME i_ITEM_NAME", sql.toString());

		// The BIGINT 7 comes back as the String "7" in code, so the fill converts the column to
		// the field's type.
		List<Item> items = manager.fillDTOsList(Item.class, Item.class, "i", query(sql + " FROM ITEM i ORDER BY 1"));
		assertEquals(2, items.size());
		assertEquals("7", items.get(0).getCode());
		assertEquals("eight", items.get(1).getName());
	}

	@Test
	public void plainAndNamedSelectsAreReadBackByTheirLabels() throws Exception {
		StringBuilder sql = new StringBuilder("SELECT ");
		manager.appendEntitySelect(Item.class, sql);
		assertEquals("SELECT ITEM_CODE CODE,ITEM_NAME ITEM_NAME", sql.toString());
		ResultSet rs = query(sql + " FROM ITEM WHERE ITEM_CODE = 8");
		rs.next();
		// Only the row with code 8 is selected, and the unaliased labels CODE and ITEM_NAME are
		// read back.
		assertEquals("8", manager.fillDTO(Item.class, Item.class, rs).getCode());

		sql = new StringBuilder("SELECT ");
		manager.appendEntitySelectWithoutAlias(Item.class, "i", sql);
		assertEquals("SELECT i.ITEM_CODE,i.ITEM_NAME", sql.toString());
		// Without labels the columns are matched by their own names, ITEM_CODE and ITEM_NAME.
		List<Item> items = manager.fillDTOsListWithoutAlias(Item.class, Item.class, query(sql + " FROM ITEM i ORDER BY 1"));
		assertEquals("seven", items.get(0).getName());
	}

	@Test
	public void transientFieldsAreReadOnlyByTheTransientFills() throws Exception {
		String sql = "SELECT i.ITEM_CODE i_CODE, i.ITEM_NAME i_ITEM_NAME, 42 i_TOTAL FROM ITEM i ORDER BY 1";
		// The plain fill ignores i_TOTAL even though the query returns it, so total stays 0; the
		// transient fill reads 42 from the same column.
		assertEquals(0, manager.fillDTOsList(Item.class, Item.class, "i", query(sql)).get(0).getTotal());
		assertEquals(42, manager.fillDTOsListWithTransiet(Item.class, Item.class, "i", query(sql)).get(0).getTotal());

		ResultSet rs = query("SELECT ITEM_CODE, ITEM_NAME FROM ITEM");
		rs.next();
		// This query has no TOTAL column, so the transient fill must throw DAOException rather
		// than leave total at 0.
		try {
			manager.fillDTOWithoutAliasWithTransiet(Item.class, Item.class, rs);
			throw new AssertionError("the missing transient column must fail the fill");
		} catch (DAOException e) {
			// refused
		}
	}

	private static ResultSet query(String sql) throws Exception {
		return connection.createStatement().executeQuery(sql);
	}
}
