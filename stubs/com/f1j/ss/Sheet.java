/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI.
 */
package com.f1j.ss;

import com.f1j.util.F1Exception;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * One sheet of a Book.
 */
public class Sheet {
	private final HSSFWorkbook workbook;
	private final int index;

	Sheet(HSSFWorkbook workbook, int index) {
		this.workbook = workbook;
		this.index = index;
	}

	/** 1 hides the sheet, 0 shows it. */
	public void setHiddenState(short state) throws F1Exception {
		try {
			workbook.setSheetHidden(index, state == 1);
		} catch (RuntimeException e) {
			throw new F1Exception(e);
		}
	}
}
