/*
 * Generates fixed-length string keys. Each key is a base-52, letters-only rendering of the current
 * millisecond time, followed by a zero-padded counter. The constructor sets the prefix and resets
 * the counter. Each getNextKey call advances the counter and builds a new prefix when the counter
 * would no longer fit.
 */
package com.melsatix.util;

import java.math.BigInteger;

public class BatchKey {

	private String tableName;
	private int    length = 0;
	private String prefix;
	private int    index;

	public BatchKey(String tableName, int length) {
		this.tableName = tableName;
		this.length    = length;
		String temp    = System.currentTimeMillis() + "";
		prefix         = M2N(new BigInteger(temp), 52);
		index          = 0;
	}

	public String getNextKey () {

		index++;

		// With a length of 15 and an 8-character prefix, the counter may use 7 digits. Reaching
		// 10000000 builds a new prefix and restarts the counter at 1.
		if ((index + "").length() + prefix.length() > length ) {
			String temp    = System.currentTimeMillis() + "";
			prefix         = M2N(new BigInteger(temp), 52);
			index          = 1;
		}

		String LSH = null;

		String temp    = "0000000000000000000000000000000000000000000000000000000000000000000"+index;
		// Keeps only the last (length minus prefix length) characters, so index 3 with 7 free
		// places becomes 0000003.
		temp = temp.substring(temp.length()+prefix.length()-length);

		LSH = prefix + temp;
		return LSH;
	}
	//M进制到N进制的转换
	private static String MN = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static String M2N(BigInteger M, int n) {
		if (M.divide(new BigInteger(n+"")).equals(new BigInteger("0"))) {
			return MN.charAt(M.intValue())+"";
		} else {
			return M2N(M.divide(new BigInteger(n+"")), n) + "" + MN.charAt(M.remainder(new BigInteger(n+"")).intValue());
		}
	}

	public static void main(String[] args) {
		BatchKey keyGen = new BatchKey("T_PZ_CRK", 15);
		for (int i=0; i<15; i++){
			String key = keyGen.getNextKey();
			System.out.println(key);
		}
	}
}
