/*
 * Static helpers that format the year, month or day of a date as text; the no-argument forms use
 * the current date in the JVM's default time zone.
 */
package com.melsatix.framework.print;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Common_Func {
	// 封装一些常用的方法
	/**
	 * 功能说明: 获得指定日期的年值<BR>
	 */
	public static String getYear(Date d) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy");
		return sd.format(d);
	}
	public static String getYear() {
		return getYear(new Date());
	}
	public static String getMonth(Date d) {
		// MM and dd pad to two digits: 5 March gives 03 and 05.
		SimpleDateFormat sd = new SimpleDateFormat("MM");
		return sd.format(d);
	}
	public static String getMonth() {
		return getMonth(new Date());
	}
	public static String getDay(Date d) {
		SimpleDateFormat sd = new SimpleDateFormat("dd");
		return sd.format(d);
	}
	public static String getDay() {
		return getDay(new Date());
	}
}
