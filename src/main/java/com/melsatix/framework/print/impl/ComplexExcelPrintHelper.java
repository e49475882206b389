/*
 * Fills an Excel template, loaded into a BookModel, with data placed at cell coordinates from an
 * IComplexPrintData source, and writes the workbook to the output stream. doPrint writes single
 * values through setPoint and then each list through setListBlock, which first adjusts the rows at
 * the list's position and then fills the area through setBlock; both paths end in setData. After
 * the data, sheets are shown and then hidden, and the workbook is written while the book lock is
 * held. setData, setHidden and setVisible each take the lock around their own changes and release
 * it in finally.
 */
package com.melsatix.framework.print.impl;

import com.f1j.ss.BookModel;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.ReadParams;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;
import com.melsatix.framework.print.exceptions.PrintServiceException;
import com.melsatix.framework.print.interfaces.IComplexPrintData;
import com.melsatix.framework.print.interfaces.IPrintHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件名称：ComplexExcelPrintHelper.java
 * <br/><br/>
 * 类功能描述: 该类的每个对象对应一个打印模版，可以被重复使用来打印信息。
 * <br/><br/>
 * 输出数据： 打印好数据的Excel文档
 * <br/><br/>  
 * 模版要求： 不指定打印模版的要求，原则上只要是Excel格式就可以。
 * <br/><br/>
 * 例子说明：该类启动后，需要通过PrintData对象获得实际需要打印的数据，以及打印到的Excel中
 * 的位置，这个打印定位方式采用单元格的坐标。<br/><br/>
 * 需要注意的是： 列表打印时候，列表数据的开始位置即为列表的起始位置，
 * 就是说，如果列表的第一行也是模板中表格的第一行，则数据插入时是"插入方式"。
 * 
 * @see com.melsatix.framework.print.interfaces.IPrintHelper
 */
public class ComplexExcelPrintHelper implements IPrintHelper {
	/***************************************************************************
	 * 功能说明：执行一个EXCEL打印的工作。<br/>
	 * 输入参数：inputStream 打印使用的模板文件，outputStream 打印结果输出流，
	 * obj 打印的实际数据。<br/>
	 * 
	 * @param inputStream <code>InputStream</code> 打印使用的模板文件输入流。
	 * @param outputStream <code>OutputStream</code> 打印结果输出流。
	 * @param obj <code>Object</code> 打印使用的数据，必须是接口：IComplexPrintData 类型。
	 * @throws PrintServiceException
	 */	
	public void doPrint(InputStream inputStream, OutputStream outputStream,
			Object obj) throws PrintServiceException {
		assert (inputStream != null) : "打印模板输入流不能为空！";
		assert (outputStream != null) : "打印输出流不能为空！";
		assert (obj != null) : "打印数据对象不能为空！";
		if(!(obj instanceof IComplexPrintData))
			throw new PrintServiceException("打印失败：打印数据必须实现："+IComplexPrintData.class+"接口！");
		IComplexPrintData data = (IComplexPrintData)obj;
		// 建立BookModel对象
		BookModel jBook = new BookModelImpl();
		try {
			// Read failures are split by cause, so stream errors and template parse errors get
			// different messages; the message of the original exception is not passed on.
			jBook.read(inputStream, new ReadParams());
		} catch (IOException e) {
			throw new PrintServiceException("打印失败：读取打印模板数据流失败！");
		} catch (F1Exception e) {
			throw new PrintServiceException("打印失败：解析打印模板到Excel失败！");
		}
		// ---------- 定义需要设置的打印数据
		// 单点数据打印---------------------------------------------------------------------//
		String[] attrNames = data.getAllAttrNames();
		// The sheet, row and column of each named attribute come from the data source, and a
		// negative value makes setData throw.
		for (int i = 0; i < attrNames.length; i++)
			setPoint(jBook, data.getAttributeData(attrNames[i]), data
					.getAttrSheetNumber(attrNames[i]), data
					.getAttrBeginX(attrNames[i]), data
					.getAttrBeginY(attrNames[i]));
		// ---------- 定义需要设置的打印数据
		// 列表数据打印---------------------------------------------------------------------//
		String[] listNames = data.getAllListNames();
		for (int j = 0; j < listNames.length; j++) {
			// Any mode other than the two constants stops the whole print with an exception.
			if(data.getListPrintModel(listNames[j])==IComplexPrintData.LIST_INSERT_MODE)
				setListBlock(jBook, data.getListData(listNames[j]), data
					.getListSheetNumber(listNames[j]), data
					.getListBeginX(listNames[j]), data
					.getListBeginY(listNames[j]));
			else if(data.getListPrintModel(listNames[j])==IComplexPrintData.LIST_COVER_MODE)
				setListBlock(jBook, data.getListData(listNames[j]), data
					.getListSheetNumber(listNames[j]), data
					.getListBeginX(listNames[j]), data
					.getListBeginY(listNames[j]));
			else
				throw new PrintServiceException("打印失败：无法识别的列表打印类型！");
		}
		// ---------- 设置显示的sheet页
		// ------------------------------------------------------------------------//
		int[] visibleSheets = data.getVisibleSheets();
		// Visible sheets are applied before hidden ones, so a sheet listed in both ends up with
		// the state that setHidden sets.
		for (int k = 0; k < visibleSheets.length; k++) {
			setVisible(jBook, visibleSheets[k]);
		}
		// ---------- 设置隐藏的sheet页
		// ------------------------------------------------------------------------//
		int[] hiddenSheets = data.getHiddenSheets();
		for (int m = 0; m < hiddenSheets.length; m++) {
			setHidden(jBook, hiddenSheets[m]);
		}
		// ---------- 把打印结果输出到结果输出流。
		// 第一步：先加锁。---------------------------------------------------------------//
		jBook.getBook().getLock();
		try {
			// The lock taken above is released in finally, whether the write succeeds or fails.
			jBook.write(outputStream, new WriteParams((short) 11));
		} catch (F1Exception e) {
			throw new PrintServiceException("打印失败：输出打印结果到Excel失败，"+e.getMessage());
		} catch (IOException e) {
			throw new PrintServiceException("打印失败：输出打印结果失败，"+e.getMessage());
		} finally {
			jBook.releaseLock();
		}
		return;
	}
	
	/***************************************************************************
	 * 功能说明：设置单点数据。<br/>
	 * 
	 * @param aimSheet	int		定位的sheet页号。
	 * @param beginX	int		开始数据输入行。
	 * @param beginY	int		开始数据输入列。
	 * @param data		String	打印的数据。
	 * @throws PrintServiceException
	 */
	private void setPoint(BookModel jBook, String data, int aimSheet, int beginX,
			int beginY) throws PrintServiceException {
		// Type 0 writes the string as it is, null or empty included, while the block path skips
		// such values.
		setData(jBook, data, aimSheet, beginX, beginY, 0);
	}

	/***************************************************************************
	 * 功能说明: 设置列表数据，自动识别位置数据。<br/>
	 * 
	 * @param aimSheet 	int			定位的sheet页号。
	 * @param beginX	int 		开始数据输入行。
	 * @param beginY	int 		开始数据输入列。
	 * @param data		String[][] 	打印的数据。
	 * @throws PrintServiceException
	 */
	private void setListBlock(BookModel jBook, String[][] data, int aimSheet, int beginX, int beginY)
		throws PrintServiceException{
		try {
			// Selects the target sheet and the list's first cell before changing rows. Five data
			// rows, for example, cause three editInsert calls at row beginX+1, two rows change
			// nothing, and zero or one row calls deleteRange at row beginX.
			jBook.setSheet(aimSheet);
			jBook.setSelection(beginX, beginY, beginX, beginY);
			if (data.length > 2) {
				jBook.setRow(beginX + 1);
				for (int i = 0; i < data.length - 2; i++) {
					jBook.editInsert((short) 3);
				}
			} else if(data.length < 2){
				jBook.deleteRange(beginX, 0, beginX, 0, (short) 3);
			}
		} catch (F1Exception e) {
			throw new PrintServiceException("打印失败：设置列表插入模式数据出错，"+e.getMessage());
		}
		// Filling runs after the row changes, so the data lands in the adjusted area.
		setBlock(jBook, data, aimSheet, beginX, beginY);
	}
	/***************************************************************************
	 * 功能说明: 设置区域数据。<br/>
	 * 
	 * @param aimSheet	int			定位的sheet页号。
	 * @param beginX	int 		开始数据输入行。
	 * @param beginY	int 		开始数据输入列。
	 * @param data		String[][]	打印的数据。
	 * @throws PrintServiceException
	 */
	private void setBlock(BookModel jBook, String[][] data, int aimSheet, int beginX, int beginY)
											throws PrintServiceException{
		setData(jBook, data, aimSheet, beginX, beginY, 3);
	}
	/***************************************************************************
	 * 功能说明: 根据范围把数据填充到指定区域中。 <br/>
	 * type：0 单点，1 一行多列，2 一列多行，3 区域。<br/>
	 * 
	 * @param jBook
	 * @param data
	 *            Object
	 * @param aimSheet
	 *            int
	 * @param beginX
	 *            int
	 * @param beginY
	 *            int
	 * @param type
	 *            int
	 * @throws PrintServiceException
	 */
	private void setData(BookModel jBook, Object data, int aimSheet,
			int beginX, int beginY, int type) throws PrintServiceException {
		// The indices are checked first, so a negative sheet, row or column fails before the lock
		// is taken.
		if(aimSheet<0||beginX<0||beginY<0)
			throw new PrintServiceException("打印失败：无效的输入参数！");
		try {
			jBook.getBook().getLock();
			jBook.setSheet(aimSheet);
			// The cast in each case must match what the caller passes: setPoint passes a String
			// with type 0 and setBlock a String[][] with type 3. A mismatch throws
			// ClassCastException, which the catch below wraps like any other exception.
			switch (type) {
			case 0:
				jBook.setEntry(beginX, beginY, (String) data);
				break;
			case 1:
				String[] data1 = (String[]) data;
				for (int i = 0; i < data1.length; i++)
					jBook.setEntry(beginX, beginY + i, data1[i]);
				break;
			case 2:
				String[] data2 = (String[]) data;
				for (int i = 0; i < data2.length; i++) {
					// Null or empty entries are skipped, which leaves the template cell's content
					// in place.
					if ((data2[i] != null) && !data2[i].equalsIgnoreCase(""))
						jBook.setEntry(beginX + i, beginY, data2[i]);
				}
				break;
			// X is the row and Y the column: cell [i][j] goes to (beginX+i, beginY+j), so with a
			// start of (4, 1) data[1][2] lands at row 5, column 3.
			case 3:
				String[][] data3 = (String[][]) data;
				for (int i = 0; i < data3.length; i++) {
					for (int j = 0; j < data3[i].length; j++) {
						if ((data3[i][j] != null)
								&& !data3[i][j].equalsIgnoreCase(""))
							jBook.setEntry(beginX + i, beginY + j, data3[i][j]);
					}
				}
				break;
			default:
				break;
			}
			// recalc runs at the end of every setData call, not once per print.
			jBook.recalc();
		} catch (Exception e) {
			throw new PrintServiceException("打印失败：设置打印数据出错，"+e.getMessage());
		} finally{
			jBook.releaseLock();
		}
	}
	
	/***************************************************************************
	 * 功能说明: 隐藏指定sheet页 <br/>
	 * 
	 * @param jBook
	 * @param aimSheet
	 *            int
	 * @throws PrintServiceException
	 */
	private void setHidden(BookModel jBook, int aimSheet)
			throws PrintServiceException {
		jBook.getBook().getLock();
		try {
			// Makes aimSheet the current sheet and then sets its hidden state through the
			// underlying book; an F1Exception becomes a PrintServiceException.
			jBook.setSheet(aimSheet);
			jBook.getBook().getSheet(aimSheet).setHiddenState((short) 1);
		} catch (F1Exception ex) {
			throw new PrintServiceException("打印失败：设置隐藏sheet页错误，"+ex.getMessage());
		} finally {
			jBook.releaseLock();
		}
	}

	/***************************************************************************
	 * 功能说明: 显示指定sheet页<br/>
	 * 
	 * @param jBook
	 *            BookModel
	 * @param aimSheet
	 *            int
	 * @throws PrintServiceException
	 */
	private void setVisible(BookModel jBook, int aimSheet)
			throws PrintServiceException {
		jBook.getBook().getLock();
		try {
			// This mirrors setHidden and differs only in the state value passed.
			jBook.setSheet(aimSheet);
			jBook.getBook().getSheet(aimSheet).setHiddenState((short) 0);
		} catch (F1Exception ex) {
			throw new PrintServiceException("打印失败：设置显示sheet页错误，"+ex.getMessage());
		} finally {
			jBook.releaseLock();
		}
	}
}
