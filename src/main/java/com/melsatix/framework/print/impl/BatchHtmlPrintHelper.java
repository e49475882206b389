/*
 * Fills an HTML template with values from an IBatchHtmlPrintData source and produces one page per
 * data sheet, all inside one HTML document whose body calls window.print() on load. doPrint reads
 * the template once and parses it into list blocks (the text between <iterator> and </iterator>,
 * with their dotted placeholders) and plain placeholders. For each sheet it moves the data cursor,
 * expands the lists row by row through handleList, and then fills the plain fields through
 * handleNormalFields. The full placeholder text, such as ${Money(total)}, is the search key, so
 * every value is put in by exact text replacement. The parsed ListInfo and FieldInfo lists live
 * only in doPrint's locals, and the class keeps no mutable fields.
 */
package com.melsatix.framework.print.impl;

import com.melsatix.framework.core.util.StrUtil;
import com.melsatix.framework.print.exceptions.PrintServiceException;
import com.melsatix.framework.print.interfaces.IBatchHtmlPrintData;
import com.melsatix.framework.print.interfaces.IPrintHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名称：BatchHtmlPrintHelper.java<br/>
 * <br/>
 * 类功能描述: 该类的每个对象对应一个打印模版，可以被重复使用来打印信息，该类线程安全。 <br/>
 * <br/>
 * 输出数据： html文档 <br/>
 * <br/>
 * 模版要求： 该模版是一个HTML页面，各页之间用标签<div style='PAGE-BREAK-AFTER: always'></div>分隔,
 * <br/>
 * 特殊数据字段用符号及标识符标示：${*} 其中，"*"表示一个数据字段的名称，也是数据字段的标识符；$是HTML中的普通字符，一般也不会作为普通字符使用,
 * 因此可以用来，区分普通文本内容和数据字段，例如"$"本身，只要写作"$"可能就会有问题， <br/>
 * 列表数据放在<iterator>与</iterator>之间，用符号标识： ${listname.*} listname 表示列表或者表格名称，也是一个标识符 <br/>
 * <br/>
 * 例子说明：${companyName},${tableName.rowName},... <br/>
 * 
 * @see com.melsatix.framework.print.interfaces.IPrintHelper
 */
public class BatchHtmlPrintHelper implements IPrintHelper {
	/**
	 * 静态常量，定义列表动态数据输入标志开始部分。
	 */
	private final static String BATCH_HTML_PRINT_ITERATOR_BEGIN = "<iterator>";
	/**
	 * 静态常量，定义列表动态数据输入标志结束部分。
	 */
	private final static String BATCH_HTML_PRINT_ITERATOR_END = "</iterator>";

	/***************************************************************************
	 * 功能说明：执行一个HTML打印的工作 。<br/>
	 * 输入参数：inputStream 打印使用的模板文件， outputStream 打印结果输出流， obj
	 * 打印的实际数据。<br/>
	 * 
	 * @param inputStream
	 *            <code>InputStream</code> 打印使用的模板文件输入流。
	 * @param outputStream
	 *            <code>OutputStream</code> 打印结果输出流。
	 * @param obj
	 *            <code>Object</code> 打印使用的数据，必须是接口：IBatchHtmlPrintData 类型。
	 * @throws PrintServiceException
	 */
	public void doPrint(InputStream inputStream, OutputStream outputStream,
			Object obj) throws PrintServiceException {
		assert (inputStream != null) : "打印模板输入流不能为空！";
		assert (outputStream != null) : "打印输出流不能为空！";
		assert (obj != null) : "打印数据对象不能为空！";
		// The type check comes before the cast, so a wrong data object gives a
		// PrintServiceException instead of a ClassCastException; the asserts above run only when
		// assertions are enabled.
		if (!(obj instanceof IBatchHtmlPrintData))
			throw new PrintServiceException("打印失败：打印数据必须实现："
					+ IBatchHtmlPrintData.class + "接口！");
		IBatchHtmlPrintData data = (IBatchHtmlPrintData) obj;
		int dataSheetCount = data.getPrintDataSize();
		// A count of zero or less is rejected, so the output always has at least one page.
		if (dataSheetCount < 1)
			throw new PrintServiceException("没有打印数据！");
		// The template bytes are decoded as GB2312, while the result is encoded as GBK further
		// down.
		InputStreamReader isr = new InputStreamReader(inputStream, Charset
				.forName("GB2312"));
		StringBuffer sb = new StringBuffer();
		int i;
		try {
			while ((i = isr.read()) != -1) {
				if ((char) i == '\r' && (char) i == '\n') {
					continue;
				}
				sb.append((char) i);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new PrintServiceException("读取打印模板错误：" + e1.getMessage());
		}
		// This is only the starting capacity; the buffer grows past 20000 characters when needed.
		StringBuffer sbRet = new StringBuffer(20000);
		// 打印的模板字符串。
		String templateStr = sb.toString();

		List listInfos = new ArrayList(); // 列表数据结构，包括位置信息
		List normalFieldInfos = new ArrayList(); // 普通项目数据结构
		// 预处理一个模板，包括定义列表数据，特殊数据等。定位所有特殊字段，便于快速处理
		parseListTemplate(templateStr, 0, listInfos);
		// Both parsers scan the raw template from offset 0, so the offsets stored in ListInfo
		// point into the unmodified template text.
		parseFieldTemplate(templateStr, 0, normalFieldInfos);
		sbRet.append("<html>\r\n").append(
				"<body onload='javascript:window.print();'>");
		for (int index = 0; index < dataSheetCount; index++) {
			// The cursor moves to this sheet first, so every getter that handleList and
			// handleNormalFields call for this page returns this sheet's values.
			data.printDataMoveTo(index);
			// Each sheet starts from a fresh copy of the template. handleList cuts blocks using
			// offsets taken from the raw template, so it has to run before handleNormalFields
			// changes the text lengths.
			String resultStr = sb.toString();
			// 处理列表
			resultStr = handleList(resultStr, data, listInfos);
			// 处理普通数据项

			resultStr = handleNormalFields(resultStr, data, normalFieldInfos);
			// A page-break div goes only between pages: with 3 sheets the output gets 2 breaks and
			// the last page gets none.
			sbRet.append(resultStr);
			// 不是最后一个页，添加新页标志
			if (index != (dataSheetCount - 1))
				sbRet.append(NEW_PAGE_TAG);
		}
		// Neither stream is closed here; the caller owns both, as main shows.
		sbRet.append("</body>\r\n").append("</html>");
		// 把打印结果输出到打印输出流
		try {
			// Encoded as GBK, the charset WebPrintServiceAction serves HTML in.
			outputStream.write(sbRet.toString().getBytes("GBK"));
		} catch (IOException e) {
			e.printStackTrace();
			throw new PrintServiceException("打印失败：输出打印结果失败，" + e.getMessage());
		}

		return;
	}

	/***************************************************************************
	 * 功能说明: 处理列表。 <br/>
	 * 
	 * @param templateStr
	 *            String 模板代码。
	 * @param data
	 *            IBatchHtmlPrintData 打印数据对象。
	 * @param listInfos
	 *            List 列表项定位信息。
	 * @return String 处理后的模板。
	 */
	private String handleList(String templateStr, IBatchHtmlPrintData data,
			List listInfos) {
		// With no <iterator> blocks the template is returned unchanged.
		if (listInfos.size() <= 0)
			return templateStr;
		String retStr = templateStr;
		// Each list gets two slots. Slot 2j holds the whole block, both tags included, as the
		// search key, and slot 2j+1 collects the expanded rows; list 1, for example, uses slots 2
		// and 3.
		String[] listHtmlStr = new String[listInfos.size() * 2];
		for (int j1 = 0; j1 < listInfos.size(); j1++) {
			ListInfo listInfo1 = (ListInfo) listInfos.get(j1);
			// getEndIndex is where </iterator> starts, so the body needs no tag length added at
			// its end, while the search key below adds the closing tag's length.
			String listContent = templateStr.substring(listInfo1.getBeginIndex()
					+ BATCH_HTML_PRINT_ITERATOR_BEGIN.length(), listInfo1
					.getEndIndex());
			listHtmlStr[j1 * 2] = templateStr.substring(
					listInfo1.getBeginIndex(), listInfo1.getEndIndex()
							+ BATCH_HTML_PRINT_ITERATOR_END.length());
			listHtmlStr[j1 * 2 + 1] = "";
			// With zero rows the odd slot stays empty, and the whole block, tags included, is
			// removed from the page.
			int rowCount = data.getListRowCount(listInfo1.getName());
			List fieldInfos = listInfo1.getFields();
			for (int k = 0; k < rowCount; k++) {
				// The row cursor moves before any value is read, so each getter returns row k of
				// this list.
				data.listRowMoveTo(listInfo1.getName(), k);
				// Each row starts from an untouched copy of the block body, so every placeholder
				// is still present for this row.
				String tmp = listContent.substring(0);
				for (int l = 0; l < fieldInfos.size(); l++) {
					FieldInfo fieldInfo = (FieldInfo) fieldInfos.get(l);
					String fieldValue = getListFieldValue(data, 
							listInfo1.getName(), fieldInfo);
					// An empty value becomes &nbsp; so the spot still renders content. Other
					// values are HTML-escaped.
					tmp = StrUtil.replace(tmp, fieldInfo.getContent(), StrUtil
							.isEmpty(fieldValue) ? "&nbsp;" : escapeHtml(fieldValue));
				}
				// Each row is prefixed with CRLF, so three rows give
				// CRLF+row0+CRLF+row1+CRLF+row2.
				listHtmlStr[j1 * 2 + 1] += "\r\n" + tmp;
			}
		}
		// Blocks are swapped in only after every list is expanded, because the substrings above
		// are cut from templateStr by offset and must not see text that was already replaced.
		for (int i = 0; i < listInfos.size(); i++) {
			retStr = StrUtil.replace(retStr, listHtmlStr[i * 2],
					listHtmlStr[i * 2 + 1]);
		}
		return retStr;
	}

	/***************************************************************************
	 * 功能说明：获取列表数据。 <br/>
	 * 
	 * @param data
	 *            IBatchHtmlPrintData
	 * @param listName
	 *            String
	 * @param fieldInfo
	 *            FieldInfo
	 * @return String
	 */
	private String getListFieldValue(IBatchHtmlPrintData data, String listName,
			FieldInfo fieldInfo) {
		// Type names match case-insensitively. The empty type from a placeholder without
		// parentheses and any unknown type both fall through to getString, so ${rows.name} and
		// ${String(rows.name)} read the same value.
		if ("string".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getString(listName, fieldInfo.getName());
		} else if ("DateSCN".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getDateSCN(listName, fieldInfo.getName());
		} else if ("DateUCN".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getDateUCN(listName, fieldInfo.getName());
		} else if ("Money".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getMoney(listName, fieldInfo.getName());
		} else if ("Number".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getNumber(listName, fieldInfo.getName());
		} else {
			return data.getString(listName, fieldInfo.getName());
		}
	}

	/***************************************************************************
	 * 功能说明: 获取普通字段信息。 <br/>
	 * 
	 * @param data
	 *            IBatchHtmlPrintData
	 * @param fieldInfo
	 *            FieldInfo
	 * @return String
	 */
	private String getNormalFieldValue(IBatchHtmlPrintData data,
			FieldInfo fieldInfo) {
		// This is the same dispatch as getListFieldValue without a list name, so values come from
		// the current sheet and not from a list row.
		if ("string".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getString(fieldInfo.getName());
		} else if ("DateSCN".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getDateSCN(fieldInfo.getName());
		} else if ("DateUCN".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getDateUCN(fieldInfo.getName());
		} else if ("Money".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getMoney(fieldInfo.getName());
		} else if ("Number".equalsIgnoreCase(fieldInfo.getType())) {
			return data.getNumber(fieldInfo.getName());
		} else {
			return data.getString(fieldInfo.getName());
		}
	}

	/***************************************************************************
	 * 功能说明：预处理列表定义模板。 <br/>
	 * 
	 * @param fromIndex
	 *            int
	 * @param result
	 *            List
	 */
	private void parseListTemplate(String templateStr, int fromIndex,
			List result) {
		// Both tags are searched from fromIndex on their own, so the first <iterator> is paired
		// with the first </iterator> found after fromIndex, and blocks cannot nest.
		int idx_begin = templateStr.indexOf(BATCH_HTML_PRINT_ITERATOR_BEGIN,
				fromIndex);
		int idx_end = templateStr.indexOf(BATCH_HTML_PRINT_ITERATOR_END,
				fromIndex);
		// If either tag is missing the scan stops, and this ends the recursion.
		if (idx_begin > -1 && idx_end > -1) {
			String listTemplate = templateStr.substring(idx_begin
					+ BATCH_HTML_PRINT_ITERATOR_BEGIN.length(), idx_end);
			ListInfo listInfo = new ListInfo();
			listInfo.setBeginIndex(idx_begin);
			listInfo.setEndIndex(idx_end);
			// fieldFromIndex is an offset inside listTemplate only; each field keeps just its
			// text, not its position.
			int fieldFromIndex = 0;
			List fieldInfos = new ArrayList();
			while (true) {
				int topIndex = listTemplate.indexOf("${", fieldFromIndex);
				if (topIndex == -1)
					break;
				// A ${ with no closing brace ends the scan of this block, and the fields found
				// before it are kept.
				int endIndex = listTemplate.indexOf("}", topIndex);
				if (endIndex == -1)
					break;
				fieldFromIndex = endIndex + 1;
				String content = listTemplate.substring(topIndex, endIndex + 1);
				int leftBracketIndex = content.indexOf("(");
				int rightBracketIndex = content.indexOf(")");
				String fieldType = "";
				String fieldName = "";
				String realContent = null;
				// With parentheses, the text before ( is the type, so ${Money(items.price)} gives
				// type Money and realContent items.price; without them the type stays empty.
				if (leftBracketIndex > -1 && rightBracketIndex > -1) {
					fieldType = content.substring(2, leftBracketIndex);
					realContent = content.substring(leftBracketIndex + 1,
							rightBracketIndex);
				} else {
					realContent = content.substring(2, content.length() - 1);
				}
				// The part before the first dot is the list name and the rest is the field name,
				// so items.price gives list items and field price; a placeholder with no dot makes
				// substring(0, -1) throw.
				int index = realContent.indexOf(".");
				String listName = realContent.substring(0, index);
				fieldName = realContent.substring(index + 1);
				fieldInfos.add(new FieldInfo(fieldName, fieldType, content));
				// The name is set again for every field, so the block takes the list name of its
				// last placeholder.
				listInfo.setName(listName);
			}
			listInfo.setFields(fieldInfos);
			result.add(listInfo);
			// Recurses once per block and continues after the closing tag, so the next block is
			// found.
			parseListTemplate(templateStr, idx_end
					+ BATCH_HTML_PRINT_ITERATOR_END.length(), result);
		}
		return;
	}

	/***************************************************************************
	 * 功能说明：预处理列表项目模板，包含在列表中的项目不会被再次处理。 <br/>
	 * 
	 * @param fromIndex
	 *            int
	 * @param result
	 *            List
	 */
	private void parseFieldTemplate(String templateStr, int fromIndex,
			List result) {
		// indexOf with a topIndex of -1 searches from 0, which is why the check below needs both
		// indices.
		int topIndex = templateStr.indexOf("${", fromIndex);
		int endIndex = templateStr.indexOf("}", topIndex);
		if (topIndex > -1 && endIndex > -1) {
			String content = templateStr.substring(topIndex, endIndex + 1);
			int index = content.indexOf(".");
			// Dotted placeholders are taken to belong to lists and are skipped here, even when
			// they stand outside an <iterator> block.
			if (index == -1) {
				int leftBracketIndex = content.indexOf("(");
				int rightBracketIndex = content.indexOf(")");
				String fieldType = "";
				String fieldName = "";
				// ${DateSCN(signDate)} gives type DateSCN and name signDate, while ${companyName}
				// gives an empty type and name companyName.
				if (leftBracketIndex > -1 && rightBracketIndex > -1) {
					fieldType = content.substring(2, leftBracketIndex);
					fieldName = content.substring(leftBracketIndex + 1,
							rightBracketIndex);
				} else {
					fieldName = content.substring(2, content.length() - 1);
				}
				// A placeholder that appears twice in the template is recorded twice.
				result.add(new FieldInfo(fieldName, fieldType, content));
			}
			// Recurses once per placeholder and resumes just after its closing brace.
			parseFieldTemplate(templateStr, endIndex + 1, result);
		}
		return;
	}

	/**
	 * 内部类，用于保存列表基本信息：名称，开始位置，结束位置，字段信息。
	 * <p>类名称：ListInfo</p>
	 */
	private final static class ListInfo {

		/**
		 * 记录开始标识位置。
		 */
		private int beginIndex = -1;
		/**
		 * 记录结束标识位置。
		 */
		private int endIndex = -1;
		/**
		 * 记录列表标识名，也是列表的名字。
		 */
		private String name = null;
		/**
		 * 包含的字段信息。
		 */
		private List fields = null;

		/**
		 * constructor method
		 */
		public ListInfo() {
			
		}
		
		/**
		 * constructor method
		 * @param beginIndex
		 * @param endIndex
		 * @param name
		 * @param fields
		 */
		public ListInfo(int beginIndex, int endIndex, String name, List fields) {
			this.beginIndex = beginIndex;
			this.endIndex = endIndex;
			this.name = name;
			this.fields = fields;
		}
		
		public List getFields() {
			return fields;
		}

		public void setFields(List fields) {
			this.fields = fields;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * This is the offset of the < of <iterator> in the full template.
		 */
		public int getBeginIndex() {
			return beginIndex;
		}

		public void setBeginIndex(int beginIndex) {
			this.beginIndex = beginIndex;
		}

		/**
		 * This is the position where </iterator> starts, not the position past it; callers add the
		 * tag length themselves.
		 */
		public int getEndIndex() {
			return endIndex;
		}

		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}
	}

	/**
	 * 内部类，用于保存列表项字段信息：字段名，字段类型，模板中的内容。
	 * <p>类名称：FieldInfo</p>
	 */
	private final static class FieldInfo {

		/**
		 * 字段名字。
		 */
		private String name = null;
		/**
		 * 字段类型。
		 */
		private String type = null;
		/**
		 * 模板中的内容
		 */
		private String content = null;

		/**
		 * constructor method
		 */
		public FieldInfo() {
			
		}
		
		/**
		 * constructor method
		 * @param name
		 * @param type
		 * @param content
		 */
		public FieldInfo(String name, String type, String content) {
			this.name = name;
			this.type = type;
			this.content = content;
		}
		
		/**
		 * This is the exact placeholder text, e.g. ${Money(items.price)}, and it serves as the
		 * search key for replacement.
		 */
		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Empty when the placeholder had no parentheses.
		 */
		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * 常量定义： 新页标志标签。
	 */
	private final static String NEW_PAGE_TAG = "<div style='PAGE-BREAK-AFTER: always'></div>";

	/**
	 * 功能说明：处理普通数据字段。 <br/>
	 * 
	 * @param templateStr
	 * @param data
	 * @param fieldInfos
	 * @return String 处理后的模板。
	 */
	private String handleNormalFields(String templateStr,
			IBatchHtmlPrintData data, List fieldInfos) {
		// Runs on the text after handleList, so only the plain placeholders are left to replace.
		String tmpStr = templateStr;
		for (int i = 0; i < fieldInfos.size(); i++) {
			FieldInfo fieldInfo = (FieldInfo) fieldInfos.get(i);
			String fieldValue = getNormalFieldValue(data, fieldInfo);
			// Fields are replaced one after another on the running text. Empty values become
			// &nbsp; and the rest are escaped.
			tmpStr = StrUtil.replace(tmpStr, fieldInfo.getContent(), StrUtil
					.isEmpty(fieldValue) ? "&nbsp;" : escapeHtml(fieldValue));
		}
		return tmpStr;
	}

	/**
	 * 功能说明：把数据文本转换为HTML文本。 <br/>
	 * 
	 * @param value
	 *            String 数据文本。
	 * @return String 转换后的HTML文本。
	 */
	private static String escapeHtml(String value) {
		// The extra capacity leaves room for a few entities; for example a<b&c becomes
		// a&lt;b&amp;c. Both kinds of quote are escaped, so values can also sit inside attribute
		// values.
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Runs one print from a local template file to a local output file with stub data: three
	 * sheets, ten rows per list, and a fixed string for each getter.
	 */
	public static void main(String[] args) throws PrintServiceException,
			IOException {
		BatchHtmlPrintHelper helper = new BatchHtmlPrintHelper();
		OutputStream os = new FileOutputStream("d:/printResult.html");
		InputStream is = new FileInputStream("d:/printTemp.html");
		class MyPrintData implements IBatchHtmlPrintData {
			public int getPrintDataSize() {
				return 3;
			}

			/**
			 * Moving the cursor does nothing here, because every getter returns a constant.
			 */
			public void printDataMoveTo(int number) {

			}

			public int getListRowCount(String listName) {
				return 10;
			}

			public void listRowMoveTo(String listName, int rowNumber) {

			}

			public String getString(String dataName) {
				return "StringValue";
			}

			public String getDateSCN(String dataName) {
				return "DateSCNValue";
			}

			public String getDateUCN(String dataName) {
				return "DateUCNValue";
			}

			public String getMoney(String dataName) {
				return "MoneyValue";
			}

			public String getNumber(String dataName) {
				return "NumberValue";
			}

			public String getString(String listName, String dataName) {
				return "ListStringValue";
			}

			public String getDateSCN(String listName, String dataName) {
				return "ListDateSCNValue";
			}

			public String getDateUCN(String listName, String dataName) {
				return "ListDateUCNValue";
			}

			public String getMoney(String listName, String dataName) {
				return "ListMoneyValue";
			}

			public String getNumber(String listName, String dataName) {
				return "ListNumberValue";
			}
		}
		helper.doPrint(is, os, new MyPrintData());
		is.close();
		os.close();
	}
}
