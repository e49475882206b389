/*
 * Loads the configured caches when the servlet starts and reloads them on demand. init builds the
 * path of an XML cache list from the web app's real path plus the cachepath init parameter. Each
 * load reads that file into one string, parses it with CachesBean, and runs genCache then
 * saveCache for every listed cache. The path is held in a static field, so the freshCache methods
 * rely on init having run first.
 */
package com.melsatix.framework.cache.gwincache;

import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.db.DBPersistenceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

public class CacheServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static String cachepath = null;

	public void init(ServletConfig config) throws ServletException {
		String _cachepath = config.getInitParameter("cachepath");
		cachepath = config.getServletContext().getRealPath("") + _cachepath;
		loadCache(config.getServletContext());
	}

	public static void loadCache(ServletContext context) {
		DBPersistenceManager pm = null;
		try {
			BufferedReader r = new BufferedReader(new FileReader(cachepath));
			String line = r.readLine();
			String xml = "";
			while (line != null) {
				// Lines are joined with no separator, so line breaks inside text values are lost.
				xml = xml + line;
				line = r.readLine();
			}
			r.close();
			List<CacheBean> list = CachesBean.getCaches(xml);
			// One persistence manager serves every cache query. It is closed in the finally block
			// even when loading fails.
			pm = DBHelper.getPm();
			for (int i = 0; i < list.size(); i++) {
				CacheBean bean = list.get(i);
				CacheManager.saveCache(bean.getName(), CacheManager.genCache(pm, bean.getCachesql(), bean.getName(), bean
				        .getCachedm(), bean.getInfo()));
			}
			String cacheNames[] = CacheManager.getAllCachesName();
			for (String name : cacheNames) {
				// Counts are taken through getCache, so each printed size comes from the map that
				// getCache returns.
				System.out.println(name+"缓存条数："+CacheManager.getCache(name).size());
			}
		} catch (Exception e) {
			// A failure stops the remaining caches from loading and is only printed. init still
			// returns normally.
			e.printStackTrace();
		} finally {
			if (pm != null) {
				pm.close();
			}
		}
	}

	/**
	 * Rebuilds every listed cache with the caller's manager, which this method leaves open for the
	 * caller to close.
	 */
	public static void freshCache(DBPersistenceManager pm) {
		try {
			BufferedReader r = new BufferedReader(new FileReader(cachepath));
			String line = r.readLine();
			String xml = "";
			while (line != null) {
				xml = xml + line;
				line = r.readLine();
			}
			r.close();
			List<CacheBean> list = CachesBean.getCaches(xml);
			for (int i = 0; i < list.size(); i++) {
				CacheBean bean = list.get(i);
				CacheManager.saveCache(bean.getName(), CacheManager.genCache(pm, bean.getCachesql(), bean.getName(), bean
				        .getCachedm(), bean.getInfo()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Works like the method above, but rebuilds only caches whose name equals name. An unknown
	 * name changes nothing.
	 */
	public static void freshCache(String name,DBPersistenceManager pm) {
		
		BufferedReader r;
		try {
			r = new BufferedReader(new FileReader(cachepath));
			String line = r.readLine();
			String xml = "";
			while (line != null) {
				xml = xml + line;
				line = r.readLine();
			}
			r.close();
			List<CacheBean> list = CachesBean.getCaches(xml);
			for (int i = 0; i < list.size(); i++) {
				CacheBean bean = list.get(i);
				if(name.equals(bean.getName())){
					CacheManager.saveCache(bean.getName(), CacheManager.genCache(pm, bean.getCachesql(), bean.getName(), bean
							.getCachedm(), bean.getInfo()));
					System.out.println(name+"刷新缓存条数："+CacheManager.getCache(name).size());
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {

		super.service(req, res);
	}
}
