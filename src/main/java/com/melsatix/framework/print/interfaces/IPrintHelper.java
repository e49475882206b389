package com.melsatix.framework.print.interfaces;

import com.melsatix.framework.print.exceptions.PrintServiceException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印助手
 */
public interface IPrintHelper {

	/**
	 * 执行打印
	 * 
	 * @param in
	 *            模板字节流
	 * @param data
	 *            数据
	 * @throws PrintServiceException
	 */
	void doPrint(InputStream in, OutputStream printout, Object data) throws PrintServiceException;
}
