/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI.
 */
package com.f1j.ss;

/**
 * Options for BookModel.read; the stand-in reads .xls workbooks and has no options.
 */
public class ReadParams {
}
