/*
 * Holds the inputs of one print job as plain fields: attribute and hidden string tables, a page
 * count, an untyped result set, the current row and the column names. Each getter and setter only
 * reads or replaces the stored reference.
 */
package com.melsatix.framework.print.impl;

import com.melsatix.framework.print.PrintData;

public class DefaultPrintData extends PrintData{
	private String[][] attrs;
	private String[][] hiddens;
	private int pageSize;
	private Object dataSet;
	private int row;
	/**
	 * Starts as a one-element array holding an empty string rather than null, so getColumnNames
	 * returns that array until setColumnNames replaces it.
	 */
	private String[] columnNames={""};
	/**
	 * 获取数据页数
	 */
	public int getPageSize() {
		return pageSize;
	}
	
	/**
	 * The String[][] table is returned typed as Object, so callers must cast it back.
	 */
	public Object getAttrs(){
		return attrs;
	}
	
	
	public void setAttrs(String[][] attrs) {
		this.attrs = attrs;
	}
	
	public String[][] getHiddens() {
		return hiddens;
	}
	
	public void setHiddens(String[][] hiddens){
		this.hiddens = hiddens;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * SQL 结果数据集
	 */
	public Object getSqlRowSet() {
		return dataSet;
	}
	
	public void setSqlRowSet(Object dataSet) {
		this.dataSet = dataSet;
	}

	/**
	 * 打印当前行数
	 */
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * 列名数组
	 */
	public String[] getColumnNames() {
		return columnNames;
	}
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}
	
}
