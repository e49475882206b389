package com.melsatix.framework.taglib.splitpage;

/**
 * Holds paging state. The page count is only recalculated by setTotalitems, so call setPageitems
 * before it.
 */
public class PageBean {
	
	/** 当前页 */
	private Integer pageno = 1;
	
	/** 每页条数 */
	private Integer pageitems = 10;
	
	/** 显示标签数 */
	private Integer shownumbers = 20;
	
	/** 总页数 */
	private Integer totalpages = 0;
	
	/** 总记录数 */
	private Integer totalitems = 0;

	public PageBean() {}

	/**
	 * @param pageitems 每页条数
	 */
	public PageBean(int pageitems) {
		this.pageitems = pageitems;
	}
	
	/**
	 * @return the pageno
	 */
	public Integer getPageno() {
		return pageno;
	}

	/**
	 * @param pageno the pageno to set
	 */
	public void setPageno(Integer pageno) {
		this.pageno = pageno;
	}

	/**
	 * @return the pageitems
	 */
	public Integer getPageitems() {
		return pageitems;
	}

	/**
	 * @param pageitems the pageitems to set
	 */
	public void setPageitems(Integer pageitems) {
		this.pageitems = pageitems;
	}

	/**
	 * @return the shownumbers
	 */
	public Integer getShownumbers() {
		return shownumbers;
	}

	/**
	 * @param shownumbers the shownumbers to set
	 */
	public void setShownumbers(Integer shownumbers) {
		this.shownumbers = shownumbers;
	}

	/**
	 * @return the totalpages
	 */
	public Integer getTotalpages() {
		return totalpages;
	}

	/**
	 * @param totalpages the totalpages to set
	 */
	public void setTotalpages(Integer totalpages) {
		this.totalpages = totalpages;
	}

	/**
	 * @return the totalitems
	 */
	public Integer getTotalitems() {
		return totalitems;
	}

	/**
	 * 设置总记录数，并据此计算总页数
	 * @param totalitems the totalitems to set
	 */
	public void setTotalitems(Integer totalitems) {
		this.totalitems = totalitems;
		// Ceiling division using the current pageitems. For example, 25 items at 10 per page gives
		// 3 pages, and 0 items gives 0 pages. A zero pageitems throws ArithmeticException, and a
		// null argument throws NullPointerException on unboxing.
		totalpages = totalitems % pageitems == 0 ? totalitems / pageitems : (totalitems / pageitems + 1);
	}
	
}
