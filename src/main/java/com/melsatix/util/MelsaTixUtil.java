/*
 * Date and copy helpers. Formatting creates a new SimpleDateFormat on every call, so no formatter
 * is shared between threads. The one-argument getSysDate formats the date it is given and does not
 * read the clock. clone serializes obj into memory and reads it back, so every object reachable
 * from it must be Serializable.
 */
package com.melsatix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MelsaTixUtil
{
	/**
	 * 取得系统当前时间
	 */
	public static Date getSysDate()
	{
		return new Date();
	}

	/**
	 * 按yyyy-MM-dd HH:mm:ss格式化时间
	 */
	public static String getSysDate(Date date)
	{
		return getFormatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String getFormatDate(Date date, String pattern)
	{
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 通过序列化进行深拷贝，null返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T obj) throws IOException, ClassNotFoundException
	{
		if (obj == null)
		{
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		return (T) in.readObject();
	}
}
