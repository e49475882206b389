/*
 * Value holder for one named detail table in CommonExcelPrintData: its string rows, start
 * position, sheet and print mode, stored as given and read back through that class's getters.
 */
package com.melsatix.framework.print;

/**
 * 描述Excel中明细信息的私有类
 *
 */
class ListInfo
{
    String name = null;				///属性名称
    String[][] value = null;		///属性的值
    int beginX = 0;					///开始横坐标
    int beginY = 0;					///开始纵坐标
    int sheetNum = 0;				///在哪个sheet页中
    int printMode = 0;				///打印模式：0为增加模式+去空模式，1为增加模式+不去空模式，2为非增加模式+去空模式，3为非增加模式+不去空模式

    ListInfo(String name,String[][] value,int beginX,int beginY,int sheetNum,int printMode)
    {
        this.name = name;
        this.value = value;
        this.beginX = beginX;
        this.beginY = beginY;
        this.sheetNum = sheetNum;
        this.printMode = printMode;
    }
}
