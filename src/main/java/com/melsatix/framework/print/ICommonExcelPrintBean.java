package com.melsatix.framework.print;

/**
 * 用于封装一行明细数据的Bean
 * <p>Title:ICommonExcelPrintBean</p>
 *
 */
public interface ICommonExcelPrintBean
{
  /**
   * Adds one column value and returns the bean so calls chain.
   */
  public ICommonExcelPrintBean setObject(Object value);

  /**
   * 取得列数
   * @return int 返回列数
   */
  public int getCols();

  /**
   * 取得指定列的值
   * @return String 返回值
   */
  public String getCol(int index);

}
