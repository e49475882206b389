/*
 * Creates a DefaultPrintData from raw print values and stores it on the request, and offers small
 * text helpers for wrapping long strings and replacing angle brackets and ampersands.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.print.impl.DefaultPrintData;

import javax.servlet.http.HttpServletRequest;

public class PrintDataFactory {
	/**
	 * 获取标准的PrintData也就是根据传入的各种不同传值类型创建PrintData。
	 * <p>所属方法：createDefaultPrintData</p>
	 * @param ：column_names为字段名数组，列如{"interestpayload","actualamount","incomepayload","tax"}.其中，如果有不同的，采用“：”分割。
	 * 否则，保持一样的即可。
     * 列如：{"interestpayload:bbbbb","actualamount","incomepayload:dddddd","tax"};
	 * dataSet 数据集对象，目前只支持String[][]对象或者SqlRowSet对象。
	 * hiddens隐藏域数据。
	 * @return PrintData 父类PrintData的返回。
	 */
	public static PrintData createDefaultPrintData(HttpServletRequest request, String[] column_names, String[][] attrs,
			Object dataSet, String[][] hiddens, int pageSize) {
		// Delegates with a leading-row offset of 0, so paging starts with real data.
		return createDefaultPrintData(request, column_names, attrs, dataSet,hiddens, pageSize ,0);
	}
	
	/**
	 * 获取标准的PrintData也就是根据传入的各种不同传值类型创建PrintData。
	 * <p>所属方法：createDefaultPrintData</p>
	 * @param ：column_names为字段名数组，列如{"interestpayload","actualamount","incomepayload","tax"}.其中，如果有不同的，采用“：”分割。
	 * 否则，保持一样的即可。
     * 列如：{"interestpayload:bbbbb","actualamount","incomepayload:dddddd","tax"};
	 * dataSet 数据集对象，目前只支持String[][]对象或者SqlRowSet对象。
	 * hiddens隐藏域数据。
	 * row，起始的偏移量，也就是ValueList的起始偏移量。
	 * @return PrintData 父类PrintData的返回。
	 */
	public static PrintData createDefaultPrintData(HttpServletRequest request, String[] column_names, String[][] attrs,
			Object dataSet, String[][] hiddens, int pageSize, int row) {
		DefaultPrintData printData = new DefaultPrintData();
		printData.setAttrs(attrs);
		printData.setColumnNames(column_names);
		printData.setSqlRowSet(dataSet);
		printData.setHiddens(hiddens);
		printData.setPageSize(pageSize);
		printData.setRow(row);
		
		// Stored under the request attribute "PrintData" so later code in the same request can
		// fetch it; the same instance is also returned.
		request.setAttribute("PrintData", printData);
		
		return printData;
	}	
	
	/**
	 * Wraps without indenting the continuation lines.
	 */
	protected static String getMultipleStr(String str, int length) {
		return getMultipleStr(str, length, 0);
	}

	protected static String getMultipleStr(String str, int length,
			int spaceLength) {
		// Splits str into chunks of length characters, each followed by a newline and spaceLength
		// spaces, e.g. "abcdefg" with length 3 and indent 2 gives "abc\n  def\n  g\n  "; strings
		// no longer than length, null or blank strings and non-positive lengths come back
		// unchanged.
		if (length > 0 && str != null && !str.trim().equals("")) {
			int len = str.length();
			if (len <= length) {
				return str;
			} else {
				StringBuffer sb = new StringBuffer();
				// n is the chunk count rounded up: 7/3 gives 2 with remainder 1, so 3 chunks.
				int n = len / length, zero = len % length;
				if (zero != 0) {
					n += 1;
				}
				int i = 0;
				int start = 0, end = 0;
				for (i = 1; i <= n; i++) {
					end = i * length;
					if (end > len) {
						end = len;
					}
					sb.append(str.substring(start, end));
					start = i * length;
					sb.append("\n");
					for (int j = 0; j < spaceLength; j++) {
						sb.append(" ");
					}
				}
				return sb.toString();
			}
		} else {
			return str;
		}
	}
	
	/**
	 * Same full-width substitution as the private convertStr in PrintData.
	 */
	protected static String convertStr(String str){
		if(str != null && !str.trim().equals(""))
			return str.replaceAll("<", "＜").replaceAll(">", "＞").replaceAll("&", "＆");
		else
			return str;
	}
	/**
	 * Prints a sample string run through convertStr.
	 */
	public static void main(String[] args){
		String s = "阿嫂地方三大<件>罚款三大件反对萨咖啡碱贷款萨发挥 ";
		System.out.println(convertStr(s));
	}
}
