/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI.
 */
package com.f1j.ss;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The workbook behind a BookModel, with the lock that guards it.
 */
public class Book {
	final ReentrantLock lock = new ReentrantLock();
	HSSFWorkbook workbook = new HSSFWorkbook();

	public void getLock() {
		lock.lock();
	}

	public Sheet getSheet(int sheet) {
		return new Sheet(workbook, sheet);
	}
}
