/*
 * Fills a text template with values from an ISimplePrintData and writes the result. doPrint reads
 * the whole template stream as GB2312 through transform, and parseTemplate splits it into literal
 * text nodes and ${...} placeholder nodes. Each field node's value comes from getValue, and its
 * CRLF line breaks become paragraph or <BR> tags through findPTag and PTagProcess. Nodes marked
 * SYS. or USER. are parsed but print nothing. Output is written in GB2312, and the output stream
 * is closed at the end.
 */
package com.melsatix.framework.print.impl;

import com.melsatix.framework.print.exceptions.PrintServiceException;
import com.melsatix.framework.print.interfaces.IPrintHelper;
import com.melsatix.framework.print.interfaces.ISimplePrintData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.List;

public class SimpleWordPrintHelper implements IPrintHelper {
	/**
	 * One template piece: Content is either literal text or the trimmed placeholder body without
	 * its prefix, and Type is one of the PartType_ constants.
	 */
	private static class Node {
		String Content = "";

		int Type = 0;

		public Node(String Content, int Type) {
			this.Content = Content;
			this.Type = Type;
		}
	}

	private static final int PartType_String = 0;

	private static final int PartType_User = 1;

	private static final int PartType_System = 2;

	private static final int PartType_Field = 3;

	public void doPrint(InputStream templateStream, OutputStream printStream, Object dataObject) throws PrintServiceException {
		if (!(dataObject instanceof ISimplePrintData))
			throw new PrintServiceException("打印数据类类型应该是：" + ISimplePrintData.class);
		ISimplePrintData data = (ISimplePrintData) dataObject;
		String templateStr = transform(templateStream);
		List nodes = parseTemplate(templateStr);
		PrintWriter out = new PrintWriter(new OutputStreamWriter(printStream, Charset.forName("GB2312")));
		String Content = "";
		if (nodes.size() > 0) {
			for (int i = 0; i < nodes.size(); i++) {
				Node node = (Node) nodes.get(i);
				Content = node.Content;
				switch (node.Type) {
				case PartType_String:
					out.print(Content);
					break;
				case PartType_Field:
					String ptag = "";
					String datatype = "";
					String attrName = "";
					// A field written as Money(amount) gives datatype Money and attrName amount.
					// Without both parentheses the whole body is the attribute name and datatype
					// stays empty, which getValue treats as String.
					if (Content.indexOf("(") >= 0 && Content.indexOf(")") >= 0) {
						datatype = Content.substring(0, Content.indexOf("("));
						attrName = Content.substring(Content.indexOf("(") + 1, Content.indexOf(")"));
					} else {
						attrName = Content;
					}
					String value = getValue(data, datatype, attrName);
					// The tag is only looked up when the value has a CRLF after its first
					// character. It is copied from the literal node just before the field, with
					// <BR> as the fallback.
					if (value != null && value.indexOf("\r\n") > 0) {
						if (i > 0) {
							Node tmpNode = (Node) nodes.get(i - 1);
							ptag = findPTag(tmpNode.Content);
						}
						if ("".equals(ptag)) {
							ptag = "<BR>";
						}
					}
					out.print(PTagProcess(value, ptag));
					break;
				default:
					break;
				}
			}
		} else {
			out.print(templateStr);
		}
		// Closing the PrintWriter also closes printStream, so the caller cannot write to it
		// afterwards.
		out.flush();
		out.close();
	}

	private List parseTemplate(String template) {
		ArrayList nodes = new ArrayList();
		int tagstart = 0;
		int tagend = 0;
		String Content = "";
		int Type = 0;
		// tagend marks where the next literal segment starts. For a${SYS.date}b the nodes are
		// String a, System date and String b.
		tagstart = template.indexOf("${");
		while (tagstart >= 0) {
			if (tagstart > tagend) {
				Content = template.substring(tagend, tagstart);
				nodes.add(new Node(Content, PartType_String));
			}
			tagend = template.indexOf('}', tagstart);
			if (tagend > 0) {
				Content = template.substring(tagstart + 2, tagend).trim();
				Type = PartType_Field;
				// The prefix needs at least one character after it, so a bare ${SYS.} stays a
				// Field named SYS.
				if (Content.length() > 4 && Content.substring(0, 4).equalsIgnoreCase("SYS.")) {
					Type = PartType_System;
					Content = Content.substring(4);
				} else if (Content.length() > 5 && Content.substring(0, 5).equalsIgnoreCase("USER.")) {
					Type = PartType_User;
					Content = Content.substring(5);
				}
				nodes.add(new Node(Content, Type));
				tagend++;
				tagstart = template.indexOf("${", tagend);
			} else {
				// 未闭合的标签，剩余部分按普通文本输出
				tagend = tagstart;
				break;
			}
		}
		if (template.length() > tagend) {
			Content = template.substring(tagend);
			nodes.add(new Node(Content, PartType_String));
		}
		return nodes;
	}

	/**
	 * Decodes with a CharsetDecoder whose default action reports malformed input, so bad GB2312
	 * bytes raise an IOException during read, which is rethrown as PrintServiceException. The
	 * stream is not closed here.
	 */
	private String transform(InputStream in) throws PrintServiceException {
		StringBuffer template = new StringBuffer();
		Charset charset = Charset.forName("GB2312");
		CharsetDecoder decoder = charset.newDecoder();
		InputStreamReader inr = new InputStreamReader(in, decoder);
		char[] buf = new char[1024];
		int len = 0;
		try {
			while ((len = inr.read(buf)) > 0) {
				template.append(String.valueOf(buf, 0, len));
			}
		} catch (IOException e) {
			throw new PrintServiceException("读取模板数据流到字符串失败！");
		}
		return template.toString();
	}

	/**
	 * Builds a closing </p> plus a copy of the last <p...> opening tag, so each line break closes
	 * a paragraph and reopens it with the same attributes. For example, text ending in <p
	 * class=x>Hi gives </p><p class=x>. Returns empty when no such tag exists or it starts at
	 * index 0.
	 */
	private String findPTag(String content) {
		String temp = "";
		if (content != null) {
			int pos = content.lastIndexOf("<p");
			if (pos > 0) {
				int endpos = content.indexOf(">", pos);
				if (endpos > 0)
					temp = "</p>" + content.substring(pos, endpos + 1);
			}
		}
		return temp;
	}

	/**
	 * Replaces each CRLF with ptag, so a\r\nb with <BR> becomes a<BR>b. A CRLF at index 0 keeps
	 * the loop from running, and the value is then appended unchanged. The StringBuffer result is
	 * printed through its toString.
	 */
	private Object PTagProcess(String content, String ptag) {// 处理文本回车变PTAG
		if (content == null)
			return "";
		StringBuffer temp = new StringBuffer(2048);
		int BeginPos = 0;
		int EndPos = 0;
		EndPos = content.indexOf("\r\n");
		while (EndPos > 0) {
			temp.append(content.substring(BeginPos, EndPos));
			temp.append(ptag);
			BeginPos = EndPos + 2;
			EndPos = content.indexOf("\r\n", BeginPos);
		}
		temp.append(content.substring(BeginPos));
		return temp;
	}

	/**
	 * Picks the getter by a case-insensitive type name; any other or empty type falls back to
	 * getString.
	 */
	private String getValue(ISimplePrintData simplePrintData, String dataType, String attrName) {
		if (dataType.equalsIgnoreCase("String"))
			return simplePrintData.getString(attrName);
		if (dataType.equalsIgnoreCase("DateSCN"))
			return simplePrintData.getDateSCN(attrName);
		if (dataType.equalsIgnoreCase("DateUCN"))
			return simplePrintData.getDateUCN(attrName);
		if (dataType.equalsIgnoreCase("Money"))
			return simplePrintData.getMoney(attrName);
		if (dataType.equalsIgnoreCase("Number"))
			return simplePrintData.getNumber(attrName);
		return simplePrintData.getString(attrName);
	}
}
