/*
 * Tests DBPersistenceManager's statement API on a scratch table T_PM. It covers plain, positional
 * and bean-named updates, batches, scalar, row-set, map, bean and single-column queries, paging
 * through a PageBean, storing images as BLOBs and calling a stored procedure. setUp starts the
 * application, takes the thread's default manager and empties the table, so every test starts with
 * no rows. The SQL uses GROUP_CONCAT, CREATE PROCEDURE and IF EXISTS, so these tests depend on the
 * database the application is configured with.
 */
package com.melsatix.framework.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsatix.WebApp;
import com.melsatix.components.qxgl.role.Role;
import com.melsatix.framework.taglib.splitpage.PageBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PersistenceManagerTest {
	private DBPersistenceManager pm;

	@Before
	public void setUp() throws Exception {
		WebApp.start();
		pm = DBHelper.getPm();
		pm.executeUpdate("CREATE TABLE IF NOT EXISTS T_PM (ROLE_LSH VARCHAR(10), ROLE_MC VARCHAR(20), N INT, IMG BLOB)");
		pm.executeUpdate("DELETE FROM T_PM");
	}

	@Test
	public void updates() {
		assertEquals(1, pm.executeUpdate("INSERT INTO T_PM (ROLE_LSH, ROLE_MC, N) VALUES ('1', 'one', 1)"));
		assertEquals(1, pm.executeUpdate("UPDATE T_PM SET ROLE_MC = ? WHERE ROLE_LSH = ?", new Object[] { "一", "1" }));
		Role role = new Role();
		role.setROLE_LSH("2");
		role.setROLE_MC("two");
		// The named parameters :ROLE_LSH and :ROLE_MC are filled from the Role bean's properties
		// of the same names.
		pm.executeUpdate("INSERT INTO T_PM (ROLE_LSH, ROLE_MC) VALUES (:ROLE_LSH, :ROLE_MC)", role);
		// The batch returns one count per statement: the insert adds one row, then the update sets
		// N on the two rows that have none (roles 2 and 3).
		assertArrayEquals(new int[] { 1, 2 }, pm.executeUpdateBatch(Arrays.asList(
				"INSERT INTO T_PM (ROLE_LSH, ROLE_MC) VALUES ('3', 'three')", "UPDATE T_PM SET N = 5 WHERE N IS NULL")));
		// GROUP_CONCAT ordered by ROLE_LSH shows that the positional update renamed row 1 to 一.
		assertEquals("一,two,three", pm.queryForString("SELECT GROUP_CONCAT(ROLE_MC ORDER BY ROLE_LSH) FROM T_PM"));
		// SUM(N) is 1 + 5 + 5 = 11.
		assertEquals(11, pm.queryForInt("SELECT SUM(N) FROM T_PM"));
	}

	@Test
	public void queries() {
		pm.executeUpdateBatch(new String[] { "INSERT INTO T_PM (ROLE_LSH, ROLE_MC, N) VALUES ('1', 'one', 1)",
				"INSERT INTO T_PM (ROLE_LSH, ROLE_MC, N) VALUES ('2', 'two', 2)" });
		SqlRowSet rows = pm.quereyForRowSet("SELECT * FROM T_PM WHERE N > ? ORDER BY N", new Object[] { 0 });
		rows.next();
		assertEquals("one", rows.getString("ROLE_MC"));
		assertEquals(2, pm.queryForInt("SELECT COUNT(*) FROM T_PM"));
		assertEquals("two", pm.queryForString("SELECT ROLE_MC FROM T_PM WHERE N = ?", new Object[] { 2 }));
		// The sum is returned as the requested Long, here 1 + 2 = 3.
		assertEquals(Long.valueOf(3), pm.queryForObject("SELECT SUM(N) FROM T_PM", Long.class));
		List<Map<String, Object>> maps = pm.queryForList("SELECT * FROM T_PM ORDER BY N");
		assertEquals("two", maps.get(1).get("ROLE_MC"));
		// The selected columns are mapped onto Role properties with the same names.
		List<Role> roles = pm.queryForList("SELECT ROLE_LSH, ROLE_MC FROM T_PM WHERE N = ?", Role.class, new Object[] { 2 });
		assertEquals("two", roles.get(0).getROLE_MC());
		assertEquals(Arrays.asList("1", "2"), pm.queryForList("SELECT ROLE_LSH FROM T_PM ORDER BY N", String.class));
	}

	@Test
	public void sqlNullCountsAsZero() {
		// On the empty table SUM gives SQL NULL, which queryForInt returns as 0 rather than
		// failing.
		assertEquals(0, pm.queryForInt("SELECT SUM(N) FROM T_PM WHERE N > ?", new Object[] { 0 }));
	}

	@Test
	public void paging() {
		for (int i = 1; i <= 25; i++) {
			pm.executeUpdate("INSERT INTO T_PM (ROLE_LSH, N) VALUES (?, ?)", new Object[] { "r" + i, i });
		}
		// With 10 rows per page, asking for page 2 of 25 rows gives rows 11 to 20, and the query
		// fills the bean with 3 pages and 25 items.
		PageBean pageBean = new PageBean(10);
		pageBean.setPageno(2);
		List<Integer> page = pm.queryPageList("SELECT N FROM T_PM WHERE N > ? ORDER BY N", Integer.class,
				new Object[] { 0 }, pageBean);
		assertEquals(Arrays.asList(11, 12, 13, 14, 15, 16, 17, 18, 19, 20), page);
		assertEquals(Integer.valueOf(3), pageBean.getTotalpages());
		assertEquals(Integer.valueOf(25), pageBean.getTotalitems());
	}

	@Test
	public void images() throws Exception {
		pm.executeUpdate("INSERT INTO T_PM (ROLE_LSH) VALUES ('img')");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 7×5 PNG is enough: reading back the same size shows that the stored bytes decode
		// to the same image.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		assertEquals(true, pm.saveImage("UPDATE T_PM SET IMG = ? WHERE ROLE_LSH = 'img'", ByteBuffer.wrap(png.toByteArray())));
		BufferedImage image = pm.queryImage("SELECT IMG FROM T_PM WHERE ROLE_LSH = 'img'");
		assertEquals(7, image.getWidth());
		assertEquals(5, image.getHeight());
		// A query that finds no row gives null rather than an exception.
		assertNull(pm.queryImage("SELECT IMG FROM T_PM WHERE ROLE_LSH = 'none'"));
	}

	@Test
	public void storedProcedure() {
		pm.executeUpdate("DROP PROCEDURE IF EXISTS P_PM_DOUBLE");
		pm.executeUpdate("CREATE PROCEDURE P_PM_DOUBLE(IN X INT) SELECT X * 2 AS RESULT");
		// The int array gives the SQL type of each input parameter, here one INTEGER for the value
		// 21.
		Map<?, ?> out = (Map<?, ?>) pm.call("{call P_PM_DOUBLE(?)}", new int[] { Types.INTEGER }, new Object[] { 21 });
		// The result map stores the procedure's first result set under #result-set-1 as a list of
		// column maps; 21 * 2 = 42.
		List<?> rows = (List<?>) out.get("#result-set-1");
		assertEquals(42L, ((Number) ((Map<?, ?>) rows.get(0)).get("RESULT")).longValue());
	}
}
