/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI.
 */
package com.f1j.ss;

/**
 * Options for BookModel.write: the file type; the stand-in writes .xls whatever the type.
 */
public class WriteParams {
	public WriteParams(short fileType) {
	}
}
