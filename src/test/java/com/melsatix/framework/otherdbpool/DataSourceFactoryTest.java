/*
 * Checks that DataSourceFactory will not hand out a data source until one has been created, and
 * that it then returns that same pooled source, whose connections run queries.
 */
package com.melsatix.framework.otherdbpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.sql.ConnectionPoolDataSource;

import org.junit.Test;

public class DataSourceFactoryTest {

	@Test
	public void createDataSourceThrowsUntilAPoolIsCreated() throws Exception {
		try {
			DataSourceFactory.createDataSource();
			fail();
		} catch (RuntimeException e) {
			assertEquals("数据源未初始化。", e.getMessage());
		}
		// Creating the pool also makes it the factory's shared source; the check above needs no
		// other code in the same JVM to have created one first.
		ConnectionPoolDataSource ds = DataSourceFactory.createMySQLDataSource(
				"jdbc:mysql://localhost:3306/taxation?useSSL=false", "taxation", "taxation");
		assertSame(ds, DataSourceFactory.createDataSource());
		Connection con = ds.getPooledConnection().getConnection();
		ResultSet rs = con.createStatement().executeQuery("SELECT 6 * 7");
		rs.next();
		assertEquals(42, rs.getInt(1));
		con.close();
	}
}
