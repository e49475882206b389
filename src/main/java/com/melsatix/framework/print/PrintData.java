/*
 * Builds the hidden markup a client print page reads: subclasses supply header attributes, detail
 * column specs, a data set (SqlRowSet or String[][]), hidden fields, a page size and a count of
 * leading blank rows, and getContext turns them into one textarea per page. Each textarea holds
 * the header tags from getAttrs followed by that page's detail tags from getSubAttrs, so header
 * values repeat on every page. Detail tags are numbered by their row within the page, and hidden
 * inputs are appended after all pages.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.core.exception.APPException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * <p>描述: 供进行客户端打印传值数据构成格式使用的类。
 * </p>
 */
public abstract class PrintData {
	
	/**
	 * 获取页面大小（不等于0即有明细表）
	 * <p>所属方法：getPageSize</p>
	 * @return int
	 */
	public abstract int getPageSize();
	
	/**
	 * 获取头属性额。操作。
	 * <p>所属方法：getAttrs</p>
	 * @return Object, 可能是MAP对象或者是String[][]对象
	 */
	public abstract Object getAttrs();
	
	/**
	 * 获取关联的打印对象明细列名
	 * <p>所属方法：getColumnNames</p>
	 * @return String[]
	 */
	public abstract String[] getColumnNames();
	
	/**
	 * 获取关联的数据集对象
	 * <p>所属方法：getSqlRowSet</p>
	 * @return Object SqRowSet或者String[][]。
	 */
	public abstract Object getSqlRowSet();
	
	/**
	 * 获取关联的隐藏域对象
	 * <p>所属方法：getHiddens</p>
	 * @return 一个二维的String数组，存储了隐藏域的input名称和值
	 */
	public abstract String[][] getHiddens();
	
	/**
	 * 设置关联的隐藏域对象
	 * <p>所属方法：setHiddens</p>
	 * @param hiddens，一个二维的String数组，存储了隐藏域的input名称和值
	 */
	public abstract void setHiddens(String[][] hiddens);
	
	/**
	 * 获取行数，两种打印方式的统一标识。
	 * <p>所属方法：getRow</p>
	 * @return int 行数。
	 */
	public abstract int getRow();
	
	
	/**
	 * 设置打印对象前台内容
	 * <p>所属方法：getContext</p>
	 * @return StringBuffer 通用类，不通用的重载之
	 */
	public StringBuffer getContext(){
		
		StringBuffer strBuffer = new StringBuffer();
		StringBuffer display = new StringBuffer();
		
		display.append("\r\n<font size=12><票据></font>\r\n");
		
		display.append("<table><tr><td>");		
				
		//得到用于赋值的属性节点数据,表头
		String attrs = "";
		// A Map or String[][] becomes header tags; any other non-null type is rejected with
		// APPException, and null leaves the header empty.
		Object attr = this.getAttrs();
		if (attr != null) {
			if (attr instanceof java.util.Map) {
				attrs = getAttrs((java.util.Map) attr);
			} else if (attr instanceof String[][]) {
				attrs = getAttrs((String[][]) attr);
			} else {
				throw new APPException("不支持欲打印的属性类型");
			}
		} else {
			System.out.println();
		}
				
		int pageSize = this.getPageSize();
		
		// A page size of zero means no detail table, so a single textarea with index 0 and only
		// the header is written.
		if(pageSize != 0){
			//明细布局
			String[] ds_columns = this.getColumnNames();
			
			//NUM 明细本身不足一页时不需要循环
			Object ds = this.getSqlRowSet();
			int sum = 0;
			// For a SqlRowSet, moving to the last row makes getRow() the record count; the cursor
			// is moved again before records are read.
			if (ds instanceof SqlRowSet) {
				((SqlRowSet) ds).last();
				sum = ((SqlRowSet) ds).getRow();
			} else if (ds instanceof String[][]) {
				sum = ((String[][]) ds).length;
			}
			
			//NUM, 需要产生ValueList节点数
			int num = (int) Math.ceil((sum + this.getRow()) / (pageSize + 0.0));
			
				strBuffer.append("<p>\r\n");
				strBuffer.append("<br>\r\n");
				
				for (int i = 0; i < num; i++) {
					strBuffer.append("<textarea rows=\"10\" name=\"valueinfo\" cols=\"125\" style=\"display:none\">\r\n");
					strBuffer.append("\r\n<票据>\r\n");
					strBuffer.append("<index value=\"" + i + "\">\r\n");
					strBuffer.append(attrs);
					//明细表
					if (ds instanceof SqlRowSet) {
						//传值数据集
						SqlRowSet dataSet = (SqlRowSet) ds;
						// With leading rows, the row set is copied into a String[][] whose first
						// row entries are empty strings, so real records start after the blanks
						// and both are paged together.
						int row = this.getRow();
						if (row > 0) {
							int columnNum = ds_columns.length;
							//前置行数数据, 显示管理列。
							String[] _columns = new String[columnNum];
							//对应数据库中字段的列
							String[] _dscolumns = new String[columnNum];
							for (int ii = 0; ii < _columns.length; ii++) {
								// A column spec "label:field" gives the tag label and the data-set
								// column; without a colon both are the same name.
								_columns[ii] = ds_columns[ii].split(":")[0];
								String v[] = ds_columns[ii].split(":");
								boolean isNamePatch = v.length == 1 ? true
										: false;
								if (isNamePatch) {
									_dscolumns[ii] = v[0];
								} else {
									_dscolumns[ii] = v[1];
								}
							}
							//数据行数
							int dsRowCount = sum;
							
							String _values[][] = new String[row + dsRowCount][columnNum];
							int ii;
							for (ii = 0; ii < row; ii++) {
								for (int kk = 0; kk < columnNum; kk++) {
									_values[ii][kk] = "";
								}
							}
							// ii is already equal to row here, so record n of the row set lands at
							// index row+n.
							dataSet.beforeFirst();
							while (dataSet.next()) {
								for (int kk = 0; kk < columnNum; kk++) {
									_values[ii][kk] = dataSet
											.getString(_dscolumns[kk]);
								}
								ii++;
							}
							strBuffer.append(getSubAttrs(_values, _columns, i,
									pageSize));
						} else {
							// Without leading rows the row set is paged directly; getSubAttrs
							// repositions the cursor itself.
							dataSet.first();
							strBuffer.append(getSubAttrs(dataSet, ds_columns, i,
									pageSize));
						}
					} else if (ds instanceof String[][]) {
						//传值数据集
						String[][] _values = (String[][]) ds,temp = _values;
						int row = this.getRow();
						if (row > 0) {
							int columnNum = ds_columns.length;
							//前置行数数据, 显示管理列。
							String[] _columns = new String[columnNum];
							//对应数据库中字段的列
							String[] _dscolumns = new String[columnNum];
							for (int ii = 0; ii < _columns.length; ii++) {
								_columns[ii] = ds_columns[ii].split(":")[0];
								String v[] = ds_columns[ii].split(":");
								boolean isNamePatch = v.length == 1 ? true
										: false;
								if (isNamePatch) {
									_dscolumns[ii] = v[0];
								} else {
									_dscolumns[ii] = v[1];
								}
							}
							//数据行数
							int dsRowCount = _values.length;
							
							temp = new String[row + dsRowCount][columnNum];
							for (int ii = 0; ii < row; ii++) {
								for (int kk = 0; kk < columnNum; kk++) {
									temp[ii][kk] = "";
								}
							}
							// Source cells are copied by position, so the array's columns must
							// line up with the column specs.
							int ii = row;
							// 将DataSet中的值读入至String
							for (int j = 0; ii < dsRowCount + row; ii++, j++) {
								for (int kk = 0; kk < columnNum; kk++) {
									temp[ii][kk] = _values[j][kk];
								}
							}
							// 明细标签用“:”前的列名
							ds_columns = _columns;
						} 
						strBuffer.append(getSubAttrs(temp, ds_columns, i,
								pageSize));
					}
					strBuffer.append("</index>\r\n");
					strBuffer.append("</票据>\r\n");
					strBuffer.append("</textarea>\r\n");	
				} 
				
		}else{
			//非明细布局
			strBuffer.append("<p>\r\n");
			strBuffer.append("<br>\r\n");
			
			strBuffer.append("<textarea rows=\"10\" name=\"valueinfo\" cols=\"125\" style=\"display:none\">\r\n");
			strBuffer.append("\r\n<票据>\r\n");
				
			strBuffer.append("<index value=\"" + 0 + "\">\r\n");
			strBuffer.append(attrs);
			strBuffer.append("</index>\r\n");
			strBuffer.append("</票据>\r\n");
			
			strBuffer.append("</textarea>\r\n");
		}
 		
		strBuffer.append("</p>\r\n");
		  
		//隐藏域的数据也需要处理一下
		Object hiddenData = getHiddens();
		if ( hiddenData != null){
			String[][] hiddens = (String[][])hiddenData;
			for (int i = 0; i < hiddens.length; i++){
				strBuffer.append("<input type='hidden' id='" + escapeAttribute(hiddens[i][0]) +
						 "' name='string("+ escapeAttribute(hiddens[i][0]) + ")' value=\"" + escapeAttribute(hiddens[i][1]) + "\">");
			}
		}
		
		return strBuffer;
	}
	
	/**
	 * 获取头属性标签的内容拼写方法。
	 * <p>所属方法：getAttrs</p>
	 * @param 属性数据，格式约定：Map类型的属性数据
	 * @return String 返回已经拼好的属性字段。
	 */
	protected String getAttrs(Map map){
		// Tag order follows the map's own iteration order; values pass through convertStr, keys
		// are written as given, and null values become empty tags.
		if (map == null)
			return "";

		StringBuffer sb = new StringBuffer();
		Set set = map.keySet();
		Iterator it = set.iterator();
		String value = null;
		String key = null;
		while(it.hasNext()) {
			key = (String)it.next();			
			value = (String)map.get(key);
			value = convertStr(value);
			sb.append("<" + key + ">" + (value == null ? "" : value) + "</" + key + ">\r\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * 获取头属性标签的内容拼写方法。
	 * <p>所属方法：getAttrs</p>
	 * @param 属性数据，格式约定：String[][]类型的属性数据。
	 * @return String 返回已经拼好的属性字段。
	 */
	protected String getAttrs(String[][] s){
		if (s == null)
			return "";

		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (;i < s.length; i++){
			// The converted value is written back into the caller's array, so the caller's data is
			// changed.
			s[i][1] =convertStr(s[i][1]);
			sb.append("<" + s[i][0] + ">" + (s[i][1] == null ? "" : s[i][1]) + "</" + s[i][0] + ">\r\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * 获取明细关联属性的处理方法
	 * <p>所属方法：getSubAttrs</p>
	 * @param 数据集数据，字段，页码，分页大小
	 * @return String 返回已经拼好的明细关联属性字符串。
	 */
	protected String getSubAttrs(SqlRowSet ds, String[] s, int page, int pageSize){
		if (ds == null)
			return "";

		boolean isNamePatch = false;
		
		StringBuffer sb = new StringBuffer();
		int i = 0, j = 0;
		String value = null;
		//先移到最前面，如果记录集的游标在第一笔纪录前...
		ds.beforeFirst();
		
		// absolute(page*pageSize) leaves the cursor on the last record of the previous page, so
		// the next() below starts this page, e.g. page 2 with size 10 starts at record 21.
		if (page*pageSize != 0){
			ds.absolute(page*pageSize);
		}
		
		
		// The value comes from the field part of each spec and the tag from the label part; null
		// or "0.00" prints empty. The page's first row uses bare labels and later rows append
		// their index, e.g. amount, amount1, amount2.
		while(ds.next()){
			for (j = 0; j < s.length; j++) {
				String v[] = s[j].split(":");
				isNamePatch = v.length == 1 ? true : false;
				value = null;
				if (isNamePatch) {
					value = ds.getString(v[0]);
				} else {
					value = ds.getString(v[1]);
				}
				//金额如果为单独的0.00就不需要打印
				
				if (i == 0) {
					sb.append(("<" + s[j].split(":")[0] + ">"));
					sb.append((value != null && (!"0.00".equals(value)) ? value
							: ""));
					sb.append("</" + s[j].split(":")[0] + ">\r\n");
				} else {
					sb.append(("<" + s[j].split(":")[0] + i + ">"));
					sb.append((value != null && (!"0.00".equals(value)) ? value
							: ""));
					sb
							.append("</" + s[j].split(":")[0] + i
									+ ">\r\n");
				}
			}
			
			i++;
			//达到最大记录数之后停止
			if (i == pageSize) {
				break;
			}
		}
		
		// Pads a short page to pageSize rows with single-space tags; padding tags always carry the
		// index, so an empty page starts at label0.
		if (i < pageSize) {
			for (; i < pageSize; i++) {
				for (j = 0; j < s.length; j++) {
					sb.append(("<" + s[j].split(":")[0] + i + ">"));
					sb.append(" ");
					sb.append(("</" + s[j].split(":")[0] + i + ">\r\n"));
				}

			}
		}
		
		return sb.toString();
	}
	/**
	 * Same paging over a String[][]: rows from page*pageSize, at most pageSize of them, tagged by
	 * their index within the page; unlike the row-set version, a short page is not padded.
	 */
	private String getSubAttrs(String[][] value, String[] s, int page,
			int pageSize) {
		if (value == null)
			return "";

		StringBuffer sb = new StringBuffer();
		
		// haveColumnName picks the branch; without names, the cell count per row is taken from
		// value[0].
		boolean haveColumnName = (s != null && s.length > 0);

		int from = page * pageSize;
		int k = 1; 
		int i = from;
		int j = 0, index = 0;
		if (haveColumnName && value.length > 0) {
			// The loop stops at the array end or after pageSize rows, so a page starting past the
			// end yields an empty string.
			for (; i < value.length && k <= pageSize && value.length > from; i++, from++, k++, index++) {
				for (j = 0; j < s.length; j++) {
					if (index == 0) {
						sb.append(("<" + s[j] + ">"));
						sb
								.append((value[i][j] != null
										&& !"0.00".equals(value[i][j]) ? value[i][j]
										: ""));
						sb.append(("</" + s[j] + ">\r\n"));
					} else {
						sb.append(("<" + s[j] + index + ">"));
						sb
								.append((value[i][j] != null
										&& !"0.00".equals(value[i][j]) ? value[i][j]
										: ""));
						sb.append(("</" + s[j] + (index) + ">\r\n"));
					}
				}
			}
		} else {
			// 无列名时，每个单元格的值格式为“列名:值”
			for (; i < value.length && k <= pageSize && value.length > from; i++ , from++,k++, index++){
				for (j = 0; j < value[0].length; j++) {
					String v[] = value[i][j].split(":");
					if (index == 0) {
						sb.append(("<" + v[0] + ">"));
						sb.append(v[1] != null && !"0.00".equals(v[1]) ? v[1] : "");
						sb.append(("</" + v[0] + ">\r\n"));
					} else {
						sb.append(("<" + v[0] + index + ">"));
						sb.append(v[1] != null && !"0.00".equals(v[1]) ? v[1] : "");
						sb.append(("</" + v[0] + (index) + ">\r\n"));
					}
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces <, > and & with full-width look-alikes so values cannot open tags in the generated
	 * markup; null or blank input comes back as is.
	 */
	private String convertStr(String str){
		if(str != null && !str.trim().equals(""))
			return str.replaceAll("<", "＜").replaceAll(">", "＞").replaceAll("&", "＆");
		else
			return str;
	}
	
	/**
	 * Entity escaping for attribute values; null yields null, which string concatenation writes as
	 * "null".
	 */
	private static String escapeAttribute(String str) {
		if (str == null)
			return null;
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
