package com.melsatix.util;

/**
 * Two-character codes for each stock business type. A code does not always echo its constant name,
 * e.g. YW_LL is "NL" and YW_KCBD is "RC", so refer to the constant rather than the literal.
 */
public class Constants {
    //库存业务
    public static final String YW_CGDD = "CD"; //采购订单
    public static final String YW_CGSH = "CS"; //采购收货
    public static final String YW_CGFK = "CF"; //采购付款
    public static final String YW_CGTH = "CT"; //采购退货
    public static final String YW_XSDD = "XD"; //销售订单
    public static final String YW_XSKD = "XK"; //销售开单
    public static final String YW_XSSK = "XS"; //销售收款
    public static final String YW_XKXS = "XX"; //许可销售(消耗)
    public static final String YW_XSTK = "XT"; //销售退货
    public static final String YW_LL   = "NL"; //内领
    public static final String YW_TL   = "TL"; //退领
    public static final String YW_CPJC = "CJ"; //成品进仓
    public static final String YW_TJ   = "TJ"; //投检
    public static final String YW_KCBD = "RC"; //库存变动
    public static final String YW_KCPD = "CP"; //盘点
    public static final String YW_KCDB = "DB"; //调拨
    public static final String YW_FKHX = "HF"; //付款核销
    public static final String YW_SKHX = "HS"; //收款核销
    public static final String YW_BJD  = "BJ"; //标价单
    public static final String YW_SHFWD  = "SS"; //售后服务单

}
