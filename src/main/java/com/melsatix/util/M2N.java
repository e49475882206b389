/*
 * Converts a number written in one radix to another, using a 62-character alphabet of digits, then
 * upper-case, then lower-case letters. The string overload parses the input into a BigInteger and
 * passes it to the BigInteger overload, which renders the digits. A bad radix or character
 * produces a message string instead of an exception. main prints sample conversions and
 * round-trips large decimals through base 62.
 */
package com.melsatix.util;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//M进制到N进制的转换
public class M2N {
	static String MN = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static String M2N(String M, int m, int n) {
		if (m > MN.length() || n > MN.length() || m <= 0 || n <= 0) return "进制不合法";

		Pattern p1 = Pattern.compile("[a-zA-Z0-9]*");
		Matcher m1 = p1.matcher(M);
		System.out.println(M+": m1.groupCount()="+m1.groupCount());
		if(!m1.find()) return "输入值不合法";

		BigInteger X = new BigInteger("0");
		int len=M.length();
		// Reads characters from the right, so the i-th character from the end has weight m^i. For
		// example, "123" in base 8 is 3 + 2*8 + 1*64 = 83.
		for(int i = 0; i<len; i++) {
			char c = M.charAt(len-i-1);
			int temp = MN.indexOf(c+"");
			if(temp<0) {
				return "输入值不合法";
			}
			BigInteger temp1 = new BigInteger(m+"");
			temp1 = temp1.pow(i);
			temp1 = temp1.multiply(new BigInteger(temp+""));
			X = X.add(temp1);
		}
		return M2N(X, n);
	}
	/**
	 * The recursion emits the higher digits first and then appends the remainder, so 83 in base 16
	 * gives 5 then 3, which is "53".
	 */
	private static String M2N(BigInteger M, int n) {
		if (M.divide(new BigInteger(n+"")).equals(new BigInteger("0"))) {
			return MN.charAt(M.intValue())+"";
		} else {
			return M2N(M.divide(new BigInteger(n+"")), n) + "" + MN.charAt(M.remainder(new BigInteger(n+"")).intValue());
		}
	}

	public static void main(String[] args) {
		System.out.println(M2N("AB!C", 16, 16));
		System.out.println(M2N("ABC", 16, 10));
		System.out.println(M2N("ABC", 16, 8));
		System.out.println(M2N("ABC", 16, 2));

		System.out.println(M2N("10690", 10, 50));
		System.out.println(M2N("10690", 10, 16));
		System.out.println(M2N("10690", 10, 10));
		System.out.println(M2N("10690", 10, 8));
		System.out.println(M2N("10690", 10, 2));

		System.out.println(M2N("123", 8, 16));
		System.out.println(M2N("123", 8, 10));
		System.out.println(M2N("123", 8, 8));
		System.out.println(M2N("123", 8, 2));

		System.out.println(M2N("101101", 2, 16));
		System.out.println(M2N("101101", 2, 10));
		System.out.println(M2N("101101", 2, 8));
		System.out.println(M2N("101101", 2, 2));

		for(int i=0; i<10; i++){
			String M = "99999999999999999999999999999999999999999999999999999999999999999999999999999999"+i;
			BigInteger X = new BigInteger(M);
			String A = M2N(X, MN.length());
			String B = M2N(A, MN.length(), 10);
			// a failed round trip stops with an ArithmeticException
			if (!M.equals(B)) System.out.println(1 / 0);
			else System.out.println(A+":"+B);
		}
	}
}
