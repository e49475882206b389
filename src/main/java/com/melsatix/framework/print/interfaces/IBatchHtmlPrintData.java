package com.melsatix.framework.print.interfaces;

/**
 * <p>
 * 功能：批量HTML文档（概念有点模糊）
 * </p><p>
 * 形式为：{1,2,3,...,m}，具有相同结构，有十分调整的空间，不应用于客户的交互用户界面。
 * </p><p>
 * 一般应用与连续凭证、往来对账单、信函通知收条等。
 * </p><p>
 * 例如：<br/>
 * 
 * <pre>
 * [A,B]</br>
 * 1. a11,a12,...,a1n;
 * 	b11,
 * 	b12,
 * 	...,
 * 	b1q.
 * 	2. a21,a22,...,a2n;
 * 	b21,
 * 	b22,
 * 	...,
 * 	b2f.
 * 		...
 * 	M.aM1,aM2,...aMn;
 * 	bM1,
 * 	bM2,
 * 	...,
 * 	bMg.		
 * </pre>
 * 
 * </p><p>
 * 这是一个有M个列表的记录，A、B是元数据
 * </p>
 */

public interface IBatchHtmlPrintData {

	/**
	 * 数组打印批次
	 * 
	 * @return
	 */
	int getPrintDataSize() ;
	
	/**
	 * 移动指针到相应的位置 <br/>
	 * 将影响到：<br/>
	 * <ul>
	 *  <li>attributes 记录集；</li>
	 *  <li>列表的移动</li>
	 * </ul>
	 * @param i
	 */
	void printDataMoveTo(int i);


	/**
	 * 获取当前当前批次的列表行数
	 * 
	 * @param listName 列表标识
	 * @return 行数
	 */
	int getListRowCount(String listName);
	
	/**
	 * 移动指针到相应的位置,列表的移动指针
	 * @param listName 列表标识
	 * @param i 相应的位置
	 */
	void listRowMoveTo(String listName,int i);
	
	
	/**
	 * 获取文档属性值
	 * 
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getString(String attrName);
	
	/**
	 * 
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getDateSCN(String attrName);

	/**
	 * 
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getDateUCN(String attrName);
	
	/**
	 * 
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getMoney(String attrName);
	
	/**
	 * 
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getNumber(String attrName);
	
	/**
	 * 获取指定列表、指定标识的属性
	 * 
	 * @param listName 列表标识
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getString(String listName,String attrName);
	
	/**
	 * 获取指定列表、指定标识的属性
	 * 
	 * @param listName 列表标识
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getDateSCN(String listName,String attrName);

	/**
	 * 获取指定列表、指定标识的属性
	 * 
	 * @param listName 列表标识
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getDateUCN(String listName,String attrName);
	
	/**
	 * 获取指定列表、指定标识的属性
	 * 
	 * @param listName 列表标识
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getMoney(String listName,String attrName);
	
	/**
	 * 获取指定列表、指定标识的属性
	 * 
	 * @param listName 列表标识
	 * @param attrName 属性标识
	 * @return 属性值
	 */
	String getNumber(String listName,String attrName);
}
