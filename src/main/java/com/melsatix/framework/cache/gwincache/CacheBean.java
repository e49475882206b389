/*
 * Plain holder for one cache's definition and load status. CachesBean builds these from the cache
 * XML's name, cachedm, cachesql and info elements, as CacheTest shows. size holds the loaded entry
 * count, so after the test grants ROLE_AUTH_CACHE's bean reports 4.
 */
package com.melsatix.framework.cache.gwincache;

/**
 * 一个缓存的定义（由缓存XML配置）及其装载信息
 */
public class CacheBean {
	private String name; // 缓存名称
	private String cachedm; // 作为键的列名
	private String cachesql; // 装载缓存的SQL
	private String loadTime; // 装载时间
	private int size; // 缓存条数
	private String info; // 说明

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCachedm() {
		return cachedm;
	}

	public void setCachedm(String cachedm) {
		this.cachedm = cachedm;
	}

	public String getCachesql() {
		return cachesql;
	}

	public void setCachesql(String cachesql) {
		this.cachesql = cachesql;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
