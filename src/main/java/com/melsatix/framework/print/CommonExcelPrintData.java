/*
 * Gathers the data for filling a template workbook: named attributes, each with one text value,
 * and named detail lists, each a table of strings with a start position, sheet and print mode.
 * Each constructor fills both maps from its input, building tables from a SqlRowSet or from
 * CommonExcelPrintBean rows. The getters then answer lookups by name, returning 0, -1, an empty
 * string or an empty table for unknown names. Every list is stored on sheet 1 with print mode 1,
 * and every attribute on sheet 0 at (i+1, 0), where i is its index in the attrs array.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.print.interfaces.IComplexPrintData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * EXCEL打印数据接口的通用实现类
 *
 */
public class CommonExcelPrintData implements IComplexPrintData
{
	/**
	 * Attributes by name; a repeated name keeps only its last row's value and position.
	 */
	private HashMap attrInfos = new HashMap();
	/**
	 * A LinkedHashMap, so list names come back in insertion order, mx before mx2.
	 */
	private HashMap listInfos = new LinkedHashMap();

	/**
	 * 符合格式的模板可直接调用的构造函数
	 * @param attrs String[][] 模板文件中的属性
	 * @param ds SqlRowSet 从数据库中读取的结果集
	 * @param listRow int 明细数据的起始行
	 */
	public CommonExcelPrintData(String[][] attrs, SqlRowSet ds, int listRow)
	{
		this(attrs, ds, listRow, 0);
	}
	/**
	 * 符合格式的模板可直接调用的构造函数
	 * @param attrs String[][] 模板文件中的属性
	 * @param ds SqlRowSet 从数据库中读取的结果集
	 * @param listRow int 明细数据的起始行
	 * @param listCol int 明细数据的起始列
	 */
	public CommonExcelPrintData(String[][] attrs, SqlRowSet ds, int listRow, int listCol){
		for (int i = 0;i < attrs.length;i++)
		{
			// Each attrs row is read as {name, value}, and only its first two entries are used:
			// row 0 gets beginX 1 and row 2 gets beginX 3.
			this.attrInfos.put(attrs[i][0],new AttrInfo(attrs[i][0],(i+1), 0, 0, attrs[i][1]));
		}

		// On the last row, getRow() is the row count.
		ds.last();
		// An empty result set leaves getRow() at 0, so the table is empty.
		String[][] value = new String[ds.getRow()][];
		int row = 0;
		// beforeFirst rewinds the cursor that last() moved, so next() starts at the first row.
		ds.beforeFirst();
		while (ds.next())
		{
			value[row] = new String[ds.getMetaData().getColumnCount()];
			for (int col = 0;col < value[0].length;col++)
			{
				// getString counts columns from 1, while the array counts them from 0.
				value[row][col] = ds.getString(col+1);
			}
			row++;
		}
		// listRow is stored as beginX and listCol as beginY, and getListBeginX and getListBeginY
		// return them in that order.
		this.listInfos.put("mx", new ListInfo("mx", value, listRow, listCol, 1, 1));
	}
	/**
	 * 符合格式的模板可直接调用的构造函数
	 * @param attrs String[][] 模板文件中的属性
	 * @param list List<CommonExcelPrintBean> 列表数据
	 * @param listRow int 明细数据的起始行
	 * @param listCol int 明细数据的起始列
	 */
	public CommonExcelPrintData(String[][] attrs, List list, int listRow, int listCol)
	{
		for (int i = 0;i < attrs.length;i++)
		{
			this.attrInfos.put(attrs[i][0],new AttrInfo(attrs[i][0],(i+1), 0, 0, attrs[i][1]));
		}

		int size = list.size();

		String[][] value = new String[size][];
		CommonExcelPrintBean bean = null;

		for (int i = 0;i < size;i++)
		{
			bean = (CommonExcelPrintBean)list.get(i);
			// Each bean keeps its own column count, so rows may have different lengths.
			int cols = bean.getCols();
			value[i] = new String[cols];
			for (int j = 0;j < cols;j++)
			{
				// getCol(int) always prints zeros; the zeroIsNull constructor below is the one
				// that blanks them.
				value[i][j] = bean.getCol(j);
			}
		}
		this.listInfos.put("mx", new ListInfo("mx", value, listRow, listCol, 1, 1));
	}
/**
 * 符合格式的模板可直接调用的构造函数
 * @param attrs String[][] 模板文件中的属性
 * @param list List<CommonExcelPrintBean> 列表数据
 * @param listRow int 明细数据的起始行
 * @param listCol int 明细数据的起始列
 * @param zeroIsNull 当数字0是否打印，true：不打印，false：打印
 */
public CommonExcelPrintData(String[][] attrs, List list, int listRow, int listCol,boolean zeroIsNull){
    for (int i = 0;i < attrs.length;i++)
    {
        this.attrInfos.put(attrs[i][0],new AttrInfo(attrs[i][0],(i+1), 0, 0, attrs[i][1]));
    }

    int size = list.size();

    String[][] value = new String[size][];
    CommonExcelPrintBean bean = null;

    for (int i = 0;i < size;i++)
    {
        bean = (CommonExcelPrintBean)list.get(i);
        int cols = bean.getCols();
        value[i] = new String[cols];
        for (int j = 0;j < cols;j++)
        {
            value[i][j] = bean.getCol(j,zeroIsNull);
        }
    }
    this.listInfos.put("mx", new ListInfo("mx", value, listRow, listCol, 1, 1));
}

	/**
	 * 符合格式的模板可直接调用的构造函数
	 * @param attrs String[][] 模板文件中的属性
	 * @param list List<CommonExcelPrintBean> 列表数据
	 * @param listRow int 明细数据的起始行
	 */
	public CommonExcelPrintData(String[][] attrs, List list, int listRow)
	{
		// listCol defaults to 0.
		this(attrs, list, listRow, 0);
	}
	/**
	 * 符合格式的模板可直接调用多列表的构造函数
	 * @param attrs String[][] 模板文件中的属性
	 * @param list1 List<CommonExcelPrintBean> 列表数据
	 * @param list2 List<CommonExcelPrintBean> 列表数据
	 * @param listRow int 明细数据的起始行，模板文件中明细数据的起始行
	 * @param listCol int 明细数据的起始列
	 */
	public CommonExcelPrintData(String[][] attrs, List list1, List list2, int listRow, int listCol)
	{
		int i;
		for (i = 0;i < attrs.length;i++)
		{
			this.attrInfos.put(attrs[i][0],new AttrInfo(attrs[i][0],(i+1), 0, 0, attrs[i][1]));
		}

		int size = list1.size();

		String[][] value = new String[size][];
		CommonExcelPrintBean bean = null;

		for (i = 0;i < size;i++)
		{
			bean = (CommonExcelPrintBean)list1.get(i);
			int cols = bean.getCols();
			value[i] = new String[cols];
			for (int j = 0;j < cols;j++)
			{
				value[i][j] = bean.getCol(j);
			}
		}
		this.listInfos.put("mx", new ListInfo("mx", value, listRow, listCol, 1, 1));

		// list2 rows are formatted the same way as list1's; with listRow 5 and three rows in
		// list1, mx2 begins at 5+3+2 = 10.
		int size2 = list2.size();
		String[][] value2 = new String[size2][];
		for (i = 0;i < size2;i++)
		{
			bean = (CommonExcelPrintBean)list2.get(i);
			int cols = bean.getCols();
			value2[i] = new String[cols];
			for (int j = 0;j < cols;j++)
			{
				value2[i][j] = bean.getCol(j);
			}
		}
		// 第二个列表排在第一个列表之后，中间空两行
		this.listInfos.put("mx2", new ListInfo("mx2", value2, listRow + (size)+2, listCol, 1, 1));
	}

	/**
	 * 从头到尾需要自己设置的构造函数
	 * @param list List 属性信息(String[][])与CommonExcelPrintBean混合的列表数据
	 * @param listRow int 明细数据的起始行
	 */
	public CommonExcelPrintData(List list, int listRow)
	{
		int size = list.size();

		String[][] value = new String[size][];
		Object o = null;
		CommonExcelPrintBean bean = null;

		for (int i = 0;i < size;i++)
		{
			o = list.get(i);
			// Any element that is not a bean is cast to String[][] and read as attributes, each
			// placed by its own index j; a later array overwrites the names it shares with an
			// earlier one.
			if (!(o instanceof CommonExcelPrintBean))
			{
				//属性信息
				String[][] attrs = (String[][])o;
				for (int j = 0;j < attrs.length;j++)
				{
					this.attrInfos.put(attrs[j][0],new AttrInfo(attrs[j][0],(j+1), 0, 0, attrs[j][1]));
				}
			}
			else
			{
				bean = (CommonExcelPrintBean)list.get(i);
				int n = bean.getCols();
				// Rows keep their position in list, so the table row for an element that held
				// attributes stays null.
				value[i] = new String[n];
				for (int j = 0;j < n;j++)
				{
					value[i][j] = bean.getCol(j);
				}
			}
		}
		// This form takes no column argument, so the list starts at column 0.
		this.listInfos.put("mx", new ListInfo("mx", value, listRow, 0, 1, 1));
	}

	public String[][] getListData(String listName)
	{
		if (this.listInfos.containsKey(listName))
		{
			// The stored array itself is returned, so a change the caller makes to it changes this
			// object's data.
			return ((ListInfo)this.listInfos.get(listName)).value;
		}
		else
		{
			return new String[0][0];
		}
	}

  public String getAttributeData(String attrName)
	{
		if (this.attrInfos.containsKey(attrName))
		{
			return ((AttrInfo)this.attrInfos.get(attrName)).Value;
		}
		else
		{
			return "";
		}
	}

	public int getListBeginX(String listName)
	{
		if (this.listInfos.containsKey(listName))
		{
			return ((ListInfo)this.listInfos.get(listName)).beginX;
		}
		else
		{
			return 0;
		}
	}

	public int getListBeginY(String listName)
	{
		if (this.listInfos.containsKey(listName))
		{
			return ((ListInfo)this.listInfos.get(listName)).beginY;
		}
		else
		{
			return 0;
		}
	}

	public int getListSheetNumber(String listName)
	{
		if (this.listInfos.containsKey(listName))
		{
			return ((ListInfo)this.listInfos.get(listName)).sheetNum;
		}
		else
		{
			return 0;
		}
	}

	public int getListPrintModel(String listName)
	{
		if (this.listInfos.containsKey(listName))
		{
			return ((ListInfo)this.listInfos.get(listName)).printMode;
		}
		else
		{
			// -1 marks an unknown list; a known list returns the mode it was stored with, which is
			// 1 from every constructor here.
			return -1;
		}
	}

	public String[] getAllListNames()
	{
		// Lists come in the order they were added, so a later list is filled after the rows that
		// an earlier one inserts.
		String[] tmp = new String[this.listInfos.keySet().size()];
		this.listInfos.keySet().toArray(tmp);
		return tmp;
	}

	public String[] getAllAttrNames()
	{
		// Attribute names come from a HashMap, so their order is not fixed.
		String[] tmp = new String[this.attrInfos.keySet().size()];
		this.attrInfos.keySet().toArray(tmp);
		return tmp;
	}

	public int getAttrSheetNumber(String attrName)
	{
		if (this.attrInfos.containsKey(attrName))
		{
			return ((AttrInfo)this.attrInfos.get(attrName)).sheetNum;
		}
		else
		{
			return 0;
		}
	}

	public int getAttrBeginX(String attrName)
	{
		if (this.attrInfos.containsKey(attrName))
		{
			return ((AttrInfo)this.attrInfos.get(attrName)).beginX;
		}
		else
		{
			return 0;
		}
	}

	public int getAttrBeginY(String attrName)
	{
		if (this.attrInfos.containsKey(attrName))
		{
			return ((AttrInfo)this.attrInfos.get(attrName)).beginY;
		}
		else
		{
			return 0;
		}
	}

	public int[] getHiddenSheets()
	{
		// A new int array starts with its element at 0, so the result is {0}.
		int[] tmp = new int[1];
		return tmp;
	}

	public int[] getVisibleSheets()
	{
		// The result is {1}, the sheet number every list here is stored with.
		int[] tmp = new int[1];
		tmp[0] = 1;
		return tmp;
	}
}
