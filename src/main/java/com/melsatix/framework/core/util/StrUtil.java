/*
 * String helpers: an emptiness test that treats null as empty, and a literal replacement that
 * throws on a null source.
 */
package com.melsatix.framework.core.util;

public class StrUtil
{
	/**
	 * null或空串
	 */
	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * 替换source中所有的target（按字面替换，不是正则表达式）
	 */
	public static String replace(String source, String target, String replacement)
	{
		return source.replace(target, replacement);
	}
}
