/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI (HSSF, .xls).
 */
package com.f1j.ss;

import com.f1j.util.F1Exception;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Keeps a current sheet and row over one POI workbook; the read and write params, the insert and
 * delete types, setSelection's end row and columns and deleteRange's columns are ignored, so whole
 * rows are inserted or deleted.
 */
public class BookModelImpl implements BookModel {
	private final Book book = new Book();
	private int sheet = 0;
	private int row = 0;

	public void read(InputStream in, ReadParams params) throws IOException, F1Exception {
		try {
			book.workbook = new HSSFWorkbook(in);
		} catch (RuntimeException e) {
			throw new F1Exception(e);
		}
	}

	public void write(OutputStream out, WriteParams params) throws F1Exception, IOException {
		book.workbook.write(out);
	}

	public Book getBook() {
		return book;
	}

	public void releaseLock() {
		if (book.lock.isHeldByCurrentThread()) {
			book.lock.unlock();
		}
	}

	public void setSheet(int sheet) throws F1Exception {
		if (sheet < 0 || sheet >= book.workbook.getNumberOfSheets()) {
			throw new F1Exception(new IllegalArgumentException("no sheet " + sheet));
		}
		this.sheet = sheet;
	}

	public void setSelection(int row1, int col1, int row2, int col2) throws F1Exception {
		setRow(row1);
	}

	public void setRow(int row) throws F1Exception {
		this.row = row;
	}

	public void editInsert(short insertType) throws F1Exception {
		HSSFSheet s = currentSheet();
		try {
			if (row <= s.getLastRowNum()) {
				s.shiftRows(row, s.getLastRowNum(), 1);
			}
			s.createRow(row);
		} catch (RuntimeException e) {
			throw new F1Exception(e);
		}
	}

	public void deleteRange(int row1, int col1, int row2, int col2, short deleteType) throws F1Exception {
		HSSFSheet s = currentSheet();
		try {
			for (int r = row1; r <= row2; r++) {
				if (s.getRow(r) != null) {
					s.removeRow(s.getRow(r));
				}
			}
			if (row2 < s.getLastRowNum()) {
				s.shiftRows(row2 + 1, s.getLastRowNum(), row1 - row2 - 1);
			}
		} catch (RuntimeException e) {
			throw new F1Exception(e);
		}
	}

	public void setEntry(int row, int col, String text) throws F1Exception {
		HSSFSheet s = currentSheet();
		try {
			Row r = s.getRow(row) == null ? s.createRow(row) : s.getRow(row);
			Cell cell = r.getCell(col) == null ? r.createCell(col) : r.getCell(col);
			if (text.matches("-?\\d+(\\.\\d+)?")) {
				cell.setCellValue(Double.parseDouble(text));
			} else if (text.startsWith("=")) {
				cell.setCellFormula(text.substring(1));
			} else {
				cell.setCellValue(text);
			}
		} catch (RuntimeException e) {
			throw new F1Exception(e);
		}
	}

	public void recalc() throws F1Exception {
		try {
			HSSFFormulaEvaluator.evaluateAllFormulaCells(book.workbook);
		} catch (RuntimeException e) {
			throw new F1Exception(e);
		}
	}

	private HSSFSheet currentSheet() {
		return book.workbook.getSheetAt(sheet);
	}
}
