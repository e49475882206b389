/*
 * Keeps named in-memory caches in static maps. genCache runs a SQL query and turns every row into
 * a column-label-to-value map, keyed by the value of one chosen column, and records a CacheBean
 * describing the load. saveCache stores the result under its name, and getCache hands out the
 * result of cloning the stored map.
 */
package com.melsatix.framework.cache.gwincache;

import com.melsatix.framework.db.DBPersistenceManager;
import com.melsatix.util.MelsaTixUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class CacheManager {
	/**
	 * Maps each cache name to its rows, keyed by the chosen column's value. It is shared by every
	 * caller in the JVM.
	 */
	private static Map<String, Map<String, Map<String, Object>>> cacheMap = new HashMap<String, Map<String, Map<String, Object>>>();
	/**
	 * Load metadata per cache name, replaced each time genCache runs for that name.
	 */
	private static Map<String, CacheBean> cacheBeans = new HashMap<String, CacheBean>();

	private CacheManager() {

	}

	/**
	 * 
	* 按SQL查询结果生成缓存，以cachedm列的值为键
	* @param pm
	* @param sql
	* @param name
	* @param cachedm
	* @param info
	* @return
	 */
	public static Map<String, Map<String, Object>> genCache(final DBPersistenceManager pm, final String sql, final String name, final String cachedm, final String info) {
		// The load time is taken before the query runs.
		String time = MelsaTixUtil.getSysDate(MelsaTixUtil.getSysDate());
		final Map<String, Map<String, Object>> maps = new HashMap<String, Map<String, Object>>();
		pm.query(sql, new RowMapper<Map<String, Map<String, Object>>>() {
			@Override
			public Map<String, Map<String, Object>> mapRow(ResultSet rs, int rowNum) throws SQLException {

				ResultSetMetaData meta = rs.getMetaData();
				String cachedm_value = null;
				Map<String, Object> _map = new HashMap<String, Object>();
				for (int i = 0; i < meta.getColumnCount(); i++) {
					String key = meta.getColumnLabel(i + 1);
					Object value = rs.getObject(i + 1);
					// The key column is matched against the column label exactly.
					if (cachedm.equals(key)) {
						cachedm_value = value.toString();
					}
					_map.put(key, value);
				}
				// Rows with equal key values overwrite one another, so the recorded size counts
				// distinct keys. If no label matches cachedm, the row is stored under a null key.
				maps.put(cachedm_value, _map);
				return maps;
			}

		});
		CacheBean bean = new CacheBean();
		bean.setName(name);
		bean.setCachedm(cachedm);
		bean.setCachesql(sql);
		bean.setLoadTime(time);
		bean.setSize(maps.size());
		bean.setInfo(info);
		cacheBeans.put(name, bean);
		return maps;
	}

	public static void saveCache(String cacheName, Map<String, Map<String, Object>> cache) {
		cacheMap.put(cacheName, cache);
	}

	public static Map<String, Map<String, Object>> getCache(String cacheName) {
		Map<String, Map<String, Object>> map = cacheMap.get(cacheName);
		try {
			// If cloning throws, the trace is printed and the stored map itself is returned.
			map = MelsaTixUtil.clone(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static String[] getAllCachesName() {
		String[] cachesName = new String[cacheMap.size()];
		Set key = cacheMap.keySet();
		key.toArray(cachesName);
		return cachesName;
	}

	public static Map<String, Map<String, Map<String, Object>>> getCacheMap() {
		return cacheMap;
	}

	public static Map<String, CacheBean> getCacheBeans() {
		return cacheBeans;
	}

	public static void main(String[] args) {
		// The second put of "a" replaces the first, so this prints 2.
		cacheMap.put("a", null);
		cacheMap.put("a", null);
		cacheMap.put("b", null);
		System.out.println(CacheManager.getAllCachesName().length);
	}
}
