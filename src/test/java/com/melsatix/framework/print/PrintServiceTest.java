/*
 * Runs PrintService end to end with the three helpers named in the startup log. ComplexExcelPrint
 * fills an Excel workbook template, SimpleWordPrint fills placeholders in an HTML template, and
 * BatchHtmlPrint repeats a template once per data sheet with page breaks between them. Each test
 * registers its template through WebApp.template, prints into a byte stream, then decodes and
 * inspects the bytes. setUp starts the application before every test. The last test checks that an
 * unknown helper, an unknown template and a template whose file was deleted are each refused with
 * PrintServiceException.
 */
package com.melsatix.framework.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsatix.WebApp;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.db.DBPersistenceManager;
import com.melsatix.framework.print.exceptions.PrintServiceException;
import com.melsatix.framework.print.interfaces.IBatchHtmlPrintData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PrintServiceTest {
	@Before
	public void setUp() throws Exception {
		WebApp.start();
	}

	/**
	 * Prints through the shared service instance and returns the bytes written; the helper name
	 * picks the print format and the template name picks the registered template.
	 */
	static byte[] print(Object data, String helper, String template) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintService.getInstance().print(data, helper, out, template);
		return out.toByteArray();
	}

	/**
	 * Builds a workbook with a head sheet and a list sheet: row 0 holds the header, rows 1 and 2
	 * are template rows for list data, and row 3 has a formula pointing at head!A2 to show what
	 * follows the list.
	 */
	private static byte[] excelTemplate() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("head").createRow(0).createCell(0).setCellValue("head");
		HSSFSheet list = book.createSheet("list");
		list.createRow(0).createCell(0).setCellValue("name");
		list.createRow(1).createCell(0).setCellValue("row");
		list.createRow(2).createCell(0).setCellValue("row");
		list.createRow(3).createCell(0).setCellFormula("head!A2");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	/**
	 * A two-column bean: the text name, then the numeric amount.
	 */
	private static CommonExcelPrintBean bean(String name, double amount) {
		CommonExcelPrintBean bean = new CommonExcelPrintBean();
		bean.setObject(name).setObject(Double.valueOf(amount));
		return bean;
	}

	private static HSSFWorkbook printExcel(CommonExcelPrintData data) throws Exception {
		return new HSSFWorkbook(new ByteArrayInputStream(print(data, "ComplexExcelPrint", "excel.xls")));
	}

	@Test
	public void excel() throws Exception {
		WebApp.template("excel.xls", excelTemplate());
		String[][] attrs = { { "title", "Alpha" }, { "count", "12" } };
		List<CommonExcelPrintBean> five = new ArrayList<CommonExcelPrintBean>();
		for (int i = 1; i <= 5; i++) {
			five.add(bean("item" + i, i + 0.5));
		}
		HSSFWorkbook book = printExcel(new CommonExcelPrintData(attrs, five, 1));
		// Attributes fill the head sheet from row 1 down in the given order, and the text 12
		// becomes a number cell.
		assertEquals("Alpha", book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
		assertEquals(12.0, book.getSheetAt(0).getRow(2).getCell(0).getNumericCellValue(), 0);
		// After printing, the head sheet is hidden and only the list sheet shows.
		assertTrue(book.isSheetHidden(0));
		assertFalse(book.isSheetHidden(1));
		HSSFSheet list = book.getSheetAt(1);
		// Five beans fill rows 1 to 5, more than the two template rows, so the rows after the list
		// move down.
		for (int i = 1; i <= 5; i++) {
			assertEquals("item" + i, list.getRow(i).getCell(0).getStringCellValue());
			assertEquals(i + 0.5, list.getRow(i).getCell(1).getNumericCellValue(), 0);
		}
		// The formula row, row 3 in the template, moves to row 6 and its cached value is Alpha.
		assertEquals("head!A2", list.getRow(6).getCell(0).getCellFormula());
		assertEquals("Alpha", list.getRow(6).getCell(0).getStringCellValue());

		// With a single bean, the formula row moves up to row 2, right after the only item.
		book = printExcel(new CommonExcelPrintData(attrs, Arrays.asList(bean("only", 1)), 1));
		list = book.getSheetAt(1);
		assertEquals("only", list.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Alpha", list.getRow(2).getCell(0).getStringCellValue());

		DBPersistenceManager pm = DBHelper.getPm();
		// A row set works like the bean list: columns in select order, three rows at 1 to 3, and
		// the formula row after them at 4.
		SqlRowSet rows = pm.quereyForRowSet("SELECT 'r1', 1 UNION ALL SELECT 'r2', 2 UNION ALL SELECT 'r3', 3");
		list = printExcel(new CommonExcelPrintData(attrs, rows, 1)).getSheetAt(1);
		assertEquals("r1", list.getRow(1).getCell(0).getStringCellValue());
		assertEquals(3.0, list.getRow(3).getCell(1).getNumericCellValue(), 0);
		assertEquals("Alpha", list.getRow(4).getCell(0).getStringCellValue());
	}

	@Test
	public void theSecondListFollowsTheFirst() throws Exception {
		WebApp.template("excel.xls", excelTemplate());
		List<CommonExcelPrintBean> five = new ArrayList<CommonExcelPrintBean>();
		for (int i = 1; i <= 5; i++) {
			five.add(bean("a" + i, i));
		}
		// The second list comes after the first list and its formula row: a1 to a5 fill rows 1 to
		// 5, the formula sits at row 6, and b1 to b3 land on rows 8 to 10.
		HSSFSheet list = printExcel(new CommonExcelPrintData(new String[0][], five,
				Arrays.asList(bean("b1", 1), bean("b2", 2), bean("b3", 3)), 1, 0)).getSheetAt(1);
		assertEquals("a5", list.getRow(5).getCell(0).getStringCellValue());
		assertEquals("head!A2", list.getRow(6).getCell(0).getCellFormula());
		assertEquals("b1", list.getRow(8).getCell(0).getStringCellValue());
		assertEquals("b3", list.getRow(10).getCell(0).getStringCellValue());
	}

	@Test
	public void word() throws Exception {
		// The template is GB2312 bytes. ${Money(...)} formats a value, ${memo} repeats its
		// enclosing memo paragraph once per line, ${SYS.date} and ${USER.id} print nothing here,
		// and the unclosed ${name stays as text.
		WebApp.template("word.htm", ("<p class=\"a\">名称：${name}</p><p>金额：${Money(amount)}</p><p class=\"memo\">${memo}</p>"
				+ "${SYS.date}${USER.id}尾${name").getBytes("GB2312"));
		// put returns the data object, so the fields chain.
		CommonWordPrintData data = new CommonWordPrintData().put("name", "张三").put("amount", "12.50").put("memo", "一\r\n二");
		assertEquals("<p class=\"a\">名称：张三</p><p>金额：12.50</p><p class=\"memo\">一</p><p class=\"memo\">二</p>尾${name",
				new String(print(data, "SimpleWordPrint", "word.htm"), "GB2312"));
		try {
			// Data of the wrong type is refused with PrintServiceException.
			print("not print data", "SimpleWordPrint", "word.htm");
			fail();
		} catch (PrintServiceException expected) {
		}
	}

	/**
	 * Test data for batch printing: size sheets, and the list named rows has two rows in each; the
	 * getters include the current sheet and row, so the output shows the moves the printer makes.
	 */
	static class Sheets implements IBatchHtmlPrintData {
		private final int size;
		private int sheet;
		private int row;

		Sheets(int size) {
			this.size = size;
		}

		public int getPrintDataSize() {
			return size;
		}

		/**
		 * The printer moves to each sheet here, and each list row below, before reading values;
		 * the getters depend on this state.
		 */
		public void printDataMoveTo(int i) {
			sheet = i;
		}

		public int getListRowCount(String listName) {
			return "rows".equals(listName) ? 2 : 0;
		}

		public void listRowMoveTo(String listName, int i) {
			row = i;
		}

		public String getString(String attrName) {
			// Includes <, & and > to check that the printer escapes attribute values.
			return "页" + sheet + "<&>";
		}

		public String getDateSCN(String attrName) {
			return null;
		}

		public String getDateUCN(String attrName) {
			return null;
		}

		public String getMoney(String attrName) {
			return null;
		}

		public String getNumber(String attrName) {
			return null;
		}

		public String getString(String listName, String attrName) {
			return sheet + "-" + row;
		}

		public String getDateSCN(String listName, String attrName) {
			return null;
		}

		public String getDateUCN(String listName, String attrName) {
			return null;
		}

		/**
		 * An empty money value comes out as &nbsp; in the output.
		 */
		public String getMoney(String listName, String attrName) {
			return "";
		}

		public String getNumber(String listName, String attrName) {
			return null;
		}
	}

	@Test
	public void batchHtml() throws Exception {
		// The iterator body repeats once for each row of the list named in its placeholders, and
		// the trailing | marks the end of each sheet.
		WebApp.template("batch.htm", "<h1>${title}</h1><iterator><td>${rows.name}</td><td>${Money(rows.amount)}</td></iterator>|"
				.getBytes("GB2312"));
		// Read back as GBK, which covers the GB2312 characters written.
		String html = new String(print(new Sheets(3), "BatchHtmlPrint", "batch.htm"), "GBK");
		String page = "<div style='PAGE-BREAK-AFTER: always'></div>";
		// The output is wrapped in an html body that prints on load, with a page-break div between
		// sheets but none after the last; each iterator row starts on a new line.
		assertEquals("<html>\r\n<body onload='javascript:window.print();'>"
				+ "<h1>页0&lt;&amp;&gt;</h1>\r\n<td>0-0</td><td>&nbsp;</td>\r\n<td>0-1</td><td>&nbsp;</td>|" + page
				+ "<h1>页1&lt;&amp;&gt;</h1>\r\n<td>1-0</td><td>&nbsp;</td>\r\n<td>1-1</td><td>&nbsp;</td>|" + page
				+ "<h1>页2&lt;&amp;&gt;</h1>\r\n<td>2-0</td><td>&nbsp;</td>\r\n<td>2-1</td><td>&nbsp;</td>|"
				+ "</body>\r\n</html>", html);
		try {
			// Zero sheets is refused with a no-data message.
			print(new Sheets(0), "BatchHtmlPrint", "batch.htm");
			fail();
		} catch (PrintServiceException expected) {
			assertEquals("没有打印数据！", expected.getMessage());
		}
	}

	@Test
	public void unknownHelpersAndTemplatesAreRefused() throws Exception {
		// gone.htm is registered and then its file under target/print is deleted, so the template
		// is known but cannot be read.
		WebApp.template("gone.htm", new byte[0]);
		new File("target/print/gone.htm").delete();
		for (String[] names : new String[][] { { "NoSuchPrint", "batch.htm" }, { "BatchHtmlPrint", "no-such-template" },
				{ "BatchHtmlPrint", "gone.htm" } }) {
			try {
				print(new Sheets(1), names[0], names[1]);
				fail(names[0] + " " + names[1]);
			} catch (PrintServiceException expected) {
			}
		}
	}
}
