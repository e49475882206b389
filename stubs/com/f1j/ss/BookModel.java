/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI.
 */
package com.f1j.ss;

import com.f1j.util.F1Exception;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A workbook with a current sheet and a current cell. Rows and columns count from 0.
 */
public interface BookModel {

	void read(InputStream in, ReadParams params) throws IOException, F1Exception;

	void write(OutputStream out, WriteParams params) throws F1Exception, IOException;

	Book getBook();

	void releaseLock();

	void setSheet(int sheet) throws F1Exception;

	void setSelection(int row1, int col1, int row2, int col2) throws F1Exception;

	void setRow(int row) throws F1Exception;

	/** Inserts a row at the current row, moving the rows below it down. */
	void editInsert(short insertType) throws F1Exception;

	/** Deletes rows row1 to row2 of the current sheet, moving the rows below up. */
	void deleteRange(int row1, int col1, int row2, int col2, short deleteType) throws F1Exception;

	/** Puts text into a cell as if typed: a number, a formula starting with '=', or a string. */
	void setEntry(int row, int col, String text) throws F1Exception;

	void recalc() throws F1Exception;
}
