/*
 * Stand-in for a commercial spreadsheet engine that no registry serves: only the members that
 * ComplexExcelPrintHelper calls, doing their work through Apache POI.
 */
package com.f1j.util;

/**
 * A failure of the spreadsheet engine; here it carries POI's failures.
 */
public class F1Exception extends Exception {
	private static final long serialVersionUID = 1L;

	public F1Exception(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
