/*
 * Shared string keys and codes for the print code, plus an int constant for cursor reset; the
 * class holds only these static final values.
 */
package com.melsatix.framework.print;

public class Constants {

	public final static String PRINT_ATTRS = "attrs";
	/** 打印表页数据 **/
	public final static String PRINT_DATASET = "printDataSet";

	/** 打印页大小 **/
	public final static String PRINT_PAGESIZE = "pageSize";

	/** 打印表页中的数据列号 **/
	public final static String PRINT_COLUMN_NAME = "ds_columns";

	/** 打印表页中的隐藏列表格号 **/
	public final static String PRINT_HIDDEN = "print_hidden_id";

	public final static String PZ_HZJKS="02";
	/**
	 * 功能说明: 游标重置<BR>
	 */
	public final static int CURSOR_RELOAD = 2;
}
