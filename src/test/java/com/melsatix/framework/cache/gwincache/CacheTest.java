/*
 * Checks the gwincache layer against the grants WebApp writes before each test. It covers three
 * things: getCache returns copies, freshCache reloads one named cache or all of them, and
 * CachesBean parses cache XML from a file or a string. Keys in the role and user caches join the
 * role or user code and the AUTH_DM with @, as in 33333@M1A.
 */
package com.melsatix.framework.cache.gwincache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsatix.WebApp;
import com.melsatix.framework.db.DBHelper;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class CacheTest {

	@Before
	public void setUp() throws Exception {
		WebApp.grants();
	}

	@Test
	public void getCacheHandsOutACopy() {
		Map<String, Map<String, Object>> cache = CacheManager.getCache("ROLE_AUTH_CACHE");
		assertEquals("roleTree!test.action", cache.get("33333@M1A").get("AUTH_LJ"));
		// Changing the returned map and one of its rows must not reach the cache, so the next
		// getCache still sees the original link, and both the map and the CacheBean still count 4
		// role grants.
		cache.get("33333@M1A").put("AUTH_LJ", "changed");
		cache.remove("R1@M2");
		assertEquals("roleTree!test.action", CacheManager.getCache("ROLE_AUTH_CACHE").get("33333@M1A").get("AUTH_LJ"));
		assertEquals(4, CacheManager.getCache("ROLE_AUTH_CACHE").size());
		assertEquals(4, CacheManager.getCacheBeans().get("ROLE_AUTH_CACHE").getSize());
	}

	@Test
	public void freshCacheReloadsFromTheDatabase() throws Exception {
		WebApp.jdbc().update("INSERT INTO QX_USER_AUTH VALUES ('U2', 'M2')");
		// Reloading only ROLE_AUTH_CACHE leaves USER_AUTH_CACHE as it was, so the new U2 grant
		// stays invisible until that cache is reloaded by name.
		CacheServlet.freshCache("ROLE_AUTH_CACHE", DBHelper.getPm());
		assertNull(CacheManager.getCache("USER_AUTH_CACHE").get("U2@M2"));
		CacheServlet.freshCache("USER_AUTH_CACHE", DBHelper.getPm());
		assertEquals("业务", CacheManager.getCache("USER_AUTH_CACHE").get("U2@M2").get("AUTH_MC"));
		// Removes the row again and reloads every cache, which checks that a full reload also
		// drops entries deleted from the table.
		WebApp.jdbc().update("DELETE FROM QX_USER_AUTH WHERE USER_DM = 'U2'");
		CacheServlet.freshCache(DBHelper.getPm());
		assertNull(CacheManager.getCache("USER_AUTH_CACHE").get("U2@M2"));
	}

	@Test
	public void cachesBeanReadsTheCacheXml() throws Exception {
		List<CacheBean> caches = CachesBean.getCachesFromPath("src/main/webapp/WEB-INF/cache.xml");
		assertEquals("USER_AUTH_CACHE", caches.get(0).getName());
		assertEquals("ROLE_AUTH", caches.get(1).getCachedm());
		String xml = "<DMB><caches><cache><name>N</name><cachedm>D</cachedm><cachesql>S</cachesql><info>I</info></cache></caches></DMB>";
		assertEquals("S", CachesBean.getCaches(xml).get(0).getCachesql());
	}
}
