/*
 * Value holder for one named template attribute: its text plus the sheet and coordinates where it
 * goes, read through CommonExcelPrintData's getters.
 */
package com.melsatix.framework.print;

/**
 * 描述Excel中属性信息的私有类
 *
 */
class AttrInfo
{
    String name = null;				///属性名称
    int beginX = 0;					///开始横坐标
    int beginY = 0;					///开始纵坐标
    int sheetNum = 0;				///在哪个sheet页中
    String Value = null;			///属性的值

    AttrInfo(String name,int beginX,int beginY,int sheetNum,String value)
    {
        this.name = name;
        this.beginX = beginX;
        this.beginY = beginY;
        this.sheetNum = sheetNum;
        this.Value = value;
    }
}
