/*
 * Checks that DBHelper keeps one persistence manager per data-source name and per thread. It also
 * checks that the managers a thread opens are listed in the order they were requested and that
 * closing them drops them from the list. Each test starts and ends with no managers held by the
 * thread.
 */
package com.melsatix.framework.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.melsatix.WebApp;
import com.melsatix.framework.core.exception.APPException;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBHelperTest {

	/**
	 * Running before and after each test leaves the thread with no open managers, so earlier tests
	 * cannot change the exact arrays checked below.
	 */
	@Before
	@After
	public void closeAll() throws Exception {
		WebApp.start();
		DBHelper.closeAllLocalPMs(DBHelper.getAllLocalPMs());
	}

	@Test
	public void oneManagerPerNameAndThread() throws Exception {
		final DBPersistenceManager pm = DBHelper.getPm();
		// getPm with no argument uses the dataSource name.
		assertSame(pm, DBHelper.getPm("dataSource"));
		assertEquals("dataSource", pm.getDataSourceName());
		final AtomicReference<DBPersistenceManager> other = new AtomicReference<DBPersistenceManager>();
		Thread thread = new Thread() {
			public void run() {
				other.set(DBHelper.getPm());
			}
		};
		thread.start();
		thread.join();
		// Another thread gets its own manager, and that manager still runs queries.
		assertNotSame(pm, other.get());
		assertEquals(1, other.get().queryForInt("SELECT 1"));
	}

	@Test
	public void theThreadsListStaysRight() {
		DBPersistenceManager pm = DBHelper.getPm();
		DBPersistenceManager xa = DBHelper.getPm("xaDataSource");
		// Managers are listed in the order they were first requested.
		assertArrayEquals(new DBPersistenceManager[] { pm, xa }, DBHelper.getAllLocalPMs());
		DBHelper.closePMs(new DBPersistenceManager[] { pm });
		assertArrayEquals(new DBPersistenceManager[] { xa }, DBHelper.getAllLocalPMs());
		DBHelper.closePMs(new DBPersistenceManager[] { xa });
		// Once the last manager is closed, the list is null rather than empty.
		assertNull(DBHelper.getAllLocalPMs());
		DBHelper.getPm();
		DBHelper.closeAllLocalPMs(DBHelper.getAllLocalPMs());
		assertNull(DBHelper.getAllLocalPMs());
		// A closed manager is not handed out again; getPm makes a new one.
		assertNotSame(pm, DBHelper.getPm());
	}

	@Test(expected = APPException.class)
	public void anEmptyNameIsRefused() {
		// A name made only of whitespace is refused with APPException.
		DBHelper.getPm(" ");
	}
}
