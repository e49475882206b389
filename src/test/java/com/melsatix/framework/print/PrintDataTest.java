/*
 * Checks the hidden-form text that PrintDataFactory builds for printing: attributes, list rows
 * split into pages, and hidden inputs, taken from string arrays or a row set. Each call builds a
 * new mock request, and the factory must also store the PrintData on it under the PrintData
 * attribute. The expected text is built from block, one textarea per page, plus HIDDEN, so only
 * the row lines differ between cases. The last test checks how CommonExcelPrintBean formats each
 * kind of value, with and without zero treated as empty.
 */
package com.melsatix.framework.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melsatix.WebApp;
import com.melsatix.framework.db.DBHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.mock.web.MockHttpServletRequest;

public class PrintDataTest {
	private static final String[] COLUMNS = { "name" };

	private static String context(Object dataSet, int pageSize, int row) {
		return context(COLUMNS, dataSet, pageSize, row);
	}

	/**
	 * The fixed attribute and hidden field contain characters that need escaping; pageSize is the
	 * number of rows per page, and row is the position of the first list row on the first page.
	 */
	private static String context(String[] columns, Object dataSet, int pageSize, int row) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		PrintData data = PrintDataFactory.createDefaultPrintData(request, columns, new String[][] { { "title", "A<B" } },
				dataSet, new String[][] { { "h", "a\"b'" } }, pageSize, row);
		assertSame(data, request.getAttribute("PrintData"));
		return data.getContext().toString();
	}

	private static String block(int index, String rows) {
		// Each page is a textarea holding the 票据 document with the page index, the escaped title
		// and the given rows; the title's < becomes the full-width ＜ rather than an entity.
		return "<textarea rows=\"10\" name=\"valueinfo\" cols=\"125\" style=\"display:none\">\r\n\r\n<票据>\r\n<index value=\""
				+ index + "\">\r\n<title>A＜B</title>\r\n" + rows + "</index>\r\n</票据>\r\n</textarea>\r\n";
	}

	/**
	 * The hidden value escapes the double quote as &quot; and the single quote as &#39;.
	 */
	private static final String HIDDEN = "<input type='hidden' id='h' name='string(h)' value=\"a&quot;b&#39;\">";

	@Test
	public void aStringListIsPagedWithItsOffset() {
		String[][] rows = { { "r1" }, { "r2" }, { "r3" } };
		// With two rows per page, the first row's tag is the column name and the second adds
		// suffix 1, so three rows give pages r1,r2 and r3.
		assertEquals("<p>\r\n<br>\r\n" + block(0, "<name>r1</name>\r\n<name1>r2</name1>\r\n") + block(1, "<name>r3</name>\r\n")
				+ "</p>\r\n" + HIDDEN, context(rows, 2, 0));
		// An offset of 1 leaves the first slot empty and moves every row one place later, so r3
		// ends page 1.
		assertEquals("<p>\r\n<br>\r\n" + block(0, "<name></name>\r\n<name1>r1</name1>\r\n")
				+ block(1, "<name>r2</name>\r\n<name1>r3</name1>\r\n") + "</p>\r\n" + HIDDEN, context(rows, 2, 1));
		// A column given as name:col is tagged with the part before the colon.
		assertEquals("<p>\r\n<br>\r\n" + block(0, "<name></name>\r\n<name1>r1</name1>\r\n")
				+ block(1, "<name>r2</name>\r\n<name1>r3</name1>\r\n") + "</p>\r\n" + HIDDEN,
				context(new String[] { "name:col" }, rows, 2, 1));
		// Without column names each cell is "name:value".
		assertEquals("<p>\r\n<br>\r\n" + block(0, "<name>r1</name>\r\n<name1>r2</name1>\r\n") + block(1, "<name>r3</name>\r\n")
				+ "</p>\r\n" + HIDDEN, context(null, new String[][] { { "name:r1" }, { "name:r2" }, { "name:r3" } }, 2, 0));
	}

	@Test
	public void aRowSetListIsPagedWithItsOffset() throws Exception {
		WebApp.start();
		SqlRowSet rows = DBHelper.getPm().quereyForRowSet("SELECT 'r1' name UNION ALL SELECT 'r2' UNION ALL SELECT 'r3'");
		// Unlike the array, the row set fills the missing last row of page 1 with a single space.
		assertEquals("<p>\r\n<br>\r\n" + block(0, "<name>r1</name>\r\n<name1>r2</name1>\r\n")
				+ block(1, "<name>r3</name>\r\n<name1> </name1>\r\n") + "</p>\r\n" + HIDDEN, context(rows, 2, 0));
		// The same row set is used again, so the second read must start from its first row.
		assertEquals("<p>\r\n<br>\r\n" + block(0, "<name></name>\r\n<name1>r1</name1>\r\n")
				+ block(1, "<name>r2</name>\r\n<name1>r3</name1>\r\n") + "</p>\r\n" + HIDDEN, context(rows, 2, 1));
	}

	@Test
	public void withoutAPageSizeOnlyTheAttributesArePrinted() {
		// A page size of 0 with no data still gives the first page with only the title.
		assertTrue(context(null, 0, 0).startsWith("<p>\r\n<br>\r\n" + block(0, "")));
	}

	@Test
	public void excelBeanColumns() throws Exception {
		CommonExcelPrintBean bean = new CommonExcelPrintBean();
		// setObject returns the bean, so the values chain in column order 0 to 7.
		bean.setObject(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-16 10:30")).setObject(Double.valueOf(3.14159))
				.setObject(null).setObject(Integer.valueOf(0)).setObject(Long.valueOf(0)).setObject(new BigDecimal("0.00"))
				.setObject(new BigDecimal("12.75")).setObject(new BigDecimal("0.5"));
		// getCol(i) matches getCol(i, false): the date loses its time, the double shows two
		// decimals, null prints a space, and BigDecimal keeps its scale.
		String[] plain = { "2026-12-16", "3.14", " ", "0", "0", "0.00", "12.75", "0.5" };
		// With true, zero Integer, Long and BigDecimal values print empty; all other values are
		// unchanged.
		String[] zeroIsNull = { "2026-12-16", "3.14", " ", "", "", "", "12.75", "0.5" };
		for (int i = 0; i < plain.length; i++) {
			assertEquals(plain[i], bean.getCol(i));
			assertEquals(plain[i], bean.getCol(i, false));
			assertEquals(zeroIsNull[i], bean.getCol(i, true));
		}
	}
}
