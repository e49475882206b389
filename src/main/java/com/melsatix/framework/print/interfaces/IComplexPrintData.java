package com.melsatix.framework.print.interfaces;

/**
 * 复合打印数据接口 <br/>
 * 预设复合打印数据接口结构为：
 * <table border="1" cellpadding="0" cellspacing="0">
 *     <tr><th BGCOLOR="#f5f5f5">文档1</th><th BGCOLOR="#f5f5f5">文档2</th> <th BGCOLOR="#f5f5f5">...</th><th BGCOLOR="#f5f5f5">文档N</th></tr>
 *     <tr><td>属性名/列表名</td> <td>属性名/列表名</td><td>...</td><td>属性名/列表名</td></tr>
 * </table>
 */
public interface IComplexPrintData {
	/**列表插入模式，自动增行*/
	int LIST_INSERT_MODE = 0;
	/**列表覆盖模式，不增行*/
	int LIST_COVER_MODE = 1;
	
	
	//列表数据区
	/**
	 * 返回指定列表的打印数据
	 * 
	 * @param listName
	 * 
	 * @return 列表数据
	 */
	public String[][] getListData(String listName);


	/**
	 * 获取指定属性值
	 * 
	 * @param attName 属性名
	 * 
	 * @return 属性值
	 */
	public String getAttributeData(String attName);

	/**
	 * 
	 * 获取列表打印起始横坐标[用于刻意设置列表打印区域，也可以忽略]
	 * 
	 * 格式为从1起始的正整数；否则，忽略此值
	 * 
	 * @param listName
	 *            列表名
	 * @return 列表打印起始横坐标
	 */
	public int getListBeginX(String listName);

	/**
	 * 获取列表打印起始纵坐标[用于刻意设置列表打印区域，也可以忽略]
	 * 
	 * 格式为从1起始的正整数；否则，忽略此值
	 * 
	 * @param listName
	 *            列表名
	 * @return 列表打印起始纵坐标
	 */
	public int getListBeginY(String listName);

	/**
	 * 返回指定列表的打印页数
	 * 
	 * @param listName 列表名
	 * @return 打印页数
	 */
	public int getListSheetNumber(String listName);
	
	/**
	 * 返回指定列表的打印模式
	 * @param listName 列表名
	 * @return 打印模式
	 */
	public int getListPrintModel(String listName);
	
	/**
	 * 所有列表的名称
	 * @return 所有列表的名称
	 */
	public String[] getAllListNames();
	
	
	//属性数据区
	/**
	 * 所有属性的名字
	 * @return 所有属性的名字 
	 */
	public String[] getAllAttrNames();
	
	/**
	 * 返回指定属性应该打印的页，例如，billno可以在者印在第1、3、5页
	 * @param attrName
	 * @return 属性应该打印的页
	 */
	public int getAttrSheetNumber(String attrName);
	
	/**
	 * 获取属性打印起始横坐标[用于刻意设置属性打印位置]
	 * 格式为从1起始的正整数；否则，忽略此值
	 * @param attrName 属性名
	 * @return 属性打印起始横坐标[用于刻意设置属性打印位置]
	 */
	public int getAttrBeginX(String attrName);
	
	/**
	 * 获取属性打印起始纵坐标[用于刻意设置属性打印位置]
	 * 格式为从1起始的正整数；否则，忽略此值
	 * @param attrName 属性名
	 * @return 属性打印起始纵坐标[用于刻意设置属性打印位置]
	 */
	public int getAttrBeginY(String attrName);
	
	
	/**
	 * 返回隐藏打印页号，例如要获取第1、3、5[从1起始页]页是隐藏的，
	 * 则返回数组为：<br/>
	 * int[] hidden = new int[3]
	 * hidden[0]=1 
	 * hidden[1]=3
	 * hidden[2]=5
	 * @return 隐藏打印页号
	 */
	public int[] getHiddenSheets();
	
	/**
	 * 返回显示打印页号，例如要获取第1、2、3[从1起始页]页是显示的，
	 * 则返回数组为：<br/>
	 * int[] visible = new int[3]
	 * visible[0]=1 
	 * visible[1]=2
	 * visible[2]=3
	 * @return 显示打印页号
	 */
	public int[] getVisibleSheets();
	
}
