/*
 * Gives each thread its own lazily created HashMap of named attributes, so a value set on one
 * thread is not seen by others. Entries stay until removed, so a pooled thread keeps them from one
 * request to the next.
 */
package com.melsatix.framework.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程范围内的属性，每个线程一个Map。
 */
public final class WebThreadLocal
{
	private static final ThreadLocal<Map<String, Object>> attributes = new ThreadLocal<Map<String, Object>>()
	{
		protected Map<String, Object> initialValue()
		{
			return new HashMap<String, Object>();
		}
	};

	public static Object getThreadAttribute(String name)
	{
		return attributes.get().get(name);
	}

	public static void setThreadAttribute(String name, Object value)
	{
		attributes.get().put(name, value);
	}

	public static void removeThreadAttribute(String name)
	{
		attributes.get().remove(name);
	}
}
