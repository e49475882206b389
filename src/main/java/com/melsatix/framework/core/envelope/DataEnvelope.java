/*
 * Holds named values in one map: putData stores a value under a key, and getData returns it cast
 * to the caller's type.
 */
package com.melsatix.framework.core.envelope;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据信封对象。
 * 是一个数据容器，用于放置从数据库读出的对象集合，或者客户端传递需要处理的各种数据。
 */
public class DataEnvelope
{
	private Map<String, Object> datas = new HashMap<String, Object>(); // value是业务值对象集合

	/**
	 * 将Object存入信封对象的内容中
	 * @param <T>
	 */
	public <T> void putData(String key, T obj)
	{
		datas.put(key, obj);
	}

	/**
	 * 取得存放对象的方法
	 */
	public <T> T getData(String key)
	{
		Object obj = datas.get(key);
		if (obj == null)
		{
			return null;
		}
		// Unchecked cast, so a type mismatch fails where the caller assigns the result.
		return (T) obj;
	}
}
