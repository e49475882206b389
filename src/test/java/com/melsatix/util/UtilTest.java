/*
 * Checks three helpers: the key format and counter of BatchKey, the text that M2N.main prints, and
 * the date parts from Common_Func.
 */
package com.melsatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsatix.framework.print.Common_Func;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class UtilTest {

	@Test
	public void batchKeysHaveTheLengthAPrefixAndACounterThatRestarts() {
		BatchKey keys = new BatchKey("T_PZ_CRK", 10);
		String first = keys.getNextKey();
		// Strips the trailing counter digits, leaving the eight-letter prefix.
		String prefix = first.replaceAll("\\d+$", "");
		assertTrue(prefix.matches("[A-Za-z]{8}"));
		assertEquals(prefix + "01", first);
		String key = first;
		// These are keys 2 to 99, each ten characters long: eight letters and a two-digit counter.
		for (int i = 2; i <= 99; i++) {
			key = keys.getNextKey();
			assertEquals(10, key.length());
		}
		assertEquals(prefix + "99", key);
		// After 99 the counter restarts at 01 under a letter prefix, not necessarily the same one.
		key = keys.getNextKey();
		assertTrue(key, key.matches("[A-Za-z]{8}01"));
	}

	@Test
	public void m2nMainConvertsBetweenBasesAndRoundTripsBase62() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures main's output in UTF-8, and restores System.out in finally even if main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			M2N.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text.contains("输入值不合法"));
		assertTrue(text.contains("\n2748\n"));
		assertTrue(text.contains("\n5274\n"));
		assertTrue(text.contains("\n101010111100\n"));
		assertTrue(text.contains("\n83\n"));
		assertTrue(text.contains("\n2D\n"));
		assertTrue(text.contains(":999999999999999999999999999999999999999999999999999999999999999999999999999999999\n"));
	}

	@Test
	public void commonFuncGivesYearMonthAndDay() throws Exception {
		java.util.Date d = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-07");
		assertEquals("2026", Common_Func.getYear(d));
		// Month and day come back zero-padded to two digits.
		assertEquals("03", Common_Func.getMonth(d));
		assertEquals("07", Common_Func.getDay(d));
	}
}
