/*
 * Creates an object from a class name by reflection, trimming surrounding whitespace first.
 */
package com.melsatix.framework.core.util;

public class ClassUtil
{
	/**
	 * 按类名用无参构造函数创建实例，失败时抛出异常由调用者处理
	 */
	public static Object applicationInstance(String className) throws Exception
	{
		return Class.forName(className.trim()).newInstance();
	}
}
