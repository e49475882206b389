/*
 * Parses the XML cache list with XStream. The root element DMB maps to this class, its caches list
 * holds cache elements mapped to CacheBean, and only these two types may be built from the input.
 */
package com.melsatix.framework.cache.gwincache;

import com.melsatix.framework.core.util.FileUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CachesBean {
	List<CacheBean> caches = new ArrayList<CacheBean>();
	private static CachesBean getCachesBean(String xml) {
		XStream xstream = new XStream(new DomDriver("GB2312"));
		xstream.alias("DMB", CachesBean.class);
		xstream.alias("cache", CacheBean.class);
		xstream.allowTypes(new Class[] { CachesBean.class, CacheBean.class });
		CachesBean cachesBean = (CachesBean) xstream.fromXML(xml);
		return cachesBean;
	}

	public static List<CacheBean> getCaches(String xml) {
		return getCachesBean(xml).caches;
	}

	public static List<CacheBean> getCachesFromPath(String path) {
		// The file bytes are decoded as GB2312, the same charset given to the DomDriver.
		return getCachesBean(new String(FileUtil.getFileBytes(path), Charset.forName("GB2312"))).caches;
	}
}
