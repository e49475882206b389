/*
 * Holds one detail row as an ordered list of column values and turns each value into the text
 * printed in its cell. setObject appends and returns the bean, so a row can be built by chained
 * calls. getCol formats by runtime type: dates as yyyy-MM-dd, Double and Float to two decimals,
 * and null as a single space. The two-argument getCol also lets zero Integer, Long and BigDecimal
 * values print as empty strings.
 */
package com.melsatix.framework.print;

import com.melsatix.util.MelsaTixUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于封装一行明细数据的Bean
 */
public class CommonExcelPrintBean implements ICommonExcelPrintBean
{
    List value = new ArrayList();

    public ICommonExcelPrintBean setObject(Object value)
    {
        // Inserting at index getCols() is the same as appending, so column numbers follow call
        // order starting at 0.
        this.value.add(this.getCols(),value);
        return this;
    }

    /**
     * 取得列数
     * @return int 返回列数
     */
    public int getCols()
    {
        return value.size();
    }

    /**
     * 取得指定列的值
     * @return String 返回值
     */
    public String getCol(int index)
    {
        // An index outside 0 to getCols()-1 makes the list throw.
        Object o = value.get(index);
        if (o == null)
        {
            return " ";
        }
        else if (o instanceof String)
        {
            return (String)o;
        }
        else if (o instanceof Date)
        {
            return MelsaTixUtil.getFormatDate((Date)o,"yyyy-MM-dd");
        }
        else if (o instanceof Integer)
        {
            return Integer.toString(((Integer)o).intValue());
        }
        else if (o instanceof Double )
        {
            return getFormatData(o);
        }
        else if (o instanceof Float )
        {
            return getFormatData(o);
        }
        else if (o instanceof Long )
        {
            return Long.toString(((Long)o).longValue());
        }
        else if (o instanceof BigDecimal)
        {
            return ((BigDecimal)o).toString();
        }
        else if (o instanceof Short)
        {
            return Short.toString(((Short)o).shortValue());
        }
        else if(o instanceof Timestamp){
        	return MelsaTixUtil.getFormatDate((Date)o,"yyyy-MM-dd");
        }
        else
        {
            // Any other type, such as Boolean, yields the text NULL.
            return "NULL";
        }
    }

    private String getFormatData(Object o){
        String s = null;
        // The pattern 0.00 keeps two decimals and at least one integer digit: 3.14159 gives 3.14
        // and 0.5 gives 0.50.
        DecimalFormat df = new DecimalFormat("0.00");
        if (o instanceof Double )
        {
           s = df.format(((Double)o).doubleValue());
        }
        else if (o instanceof Float )
        {
           s = df.format(((Float)o).doubleValue());
        }
        // Only the Double and Float branches call this, so s is always set.
        return s;
    }

    /**
     * 取得指定列的值
     * @return String 返回值
     */
    public String getCol(int colIndex, boolean zeroIsNull)
    {

        Object o = value.get(colIndex);
        if (o == null)
        {
            return " ";
        }
        else if (o instanceof String)
        {
            return (String)o;
        }
        else if (o instanceof Date)
        {
            return MelsaTixUtil.getFormatDate((Date)o,"yyyy-MM-dd");
        }
        else if (o instanceof Integer)
        {
            int value = ((Integer)o).intValue();
            // Zero becomes an empty string, not the single space used for null, so a blanked zero
            // and a missing value differ in the cell.
            if (zeroIsNull && value == 0)
            {
                return "";
            }
            return Integer.toString(value);
        }
        else if (o instanceof Double )
        {
            // Double, Float and Short zeros still print, as 0.00 or 0, even when zeroIsNull is
            // true.
            return getFormatData(o);
        }
        else if (o instanceof Float )
        {
            return getFormatData(o);
        }
        else if (o instanceof Long )
        {
            long value = ((Long)o).longValue();
            if (zeroIsNull && value == 0)
            {
                return "";
            }
            return Long.toString(value);
        }
        else if (o instanceof BigDecimal)
        {
            // Printed as getCol(int) does; blank only when it is zero.
            BigDecimal value = (BigDecimal)o;
            // signum ignores scale, so 0.00 counts as zero here, whereas equals would tell it
            // apart from 0.
            if (zeroIsNull && value.signum() == 0)
            {
                return "";
            }
            return value.toString();
        }
        else if (o instanceof Short)
        {
            return Short.toString(((Short)o).shortValue());
        }
        else if(o instanceof Timestamp){
        	return MelsaTixUtil.getFormatDate((Date)o,"yyyy-MM-dd");
        }
        else
        {
            return "NULL";
        }
    }
}
