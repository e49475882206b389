/*
 * Supplies template values by attribute name, each as a String; SimpleWordPrintHelper chooses the
 * getter from the field's type prefix.
 */
package com.melsatix.framework.print.interfaces;

/**
 * 简单打印数据 <br/>
 * 只接收文本，自动将多行文截断切成多个段落
 * 简单打印单据的数据封装
 */
public interface ISimplePrintData {
	
	public String getString(String attName);
	
	public String getDateSCN(String attrName);

	public String getDateUCN(String attrName);

	public String getMoney(String attrName);

	public String getNumber(String attrName);

}
