/*
 * Names the keys that carry print data, helper name, template name and print type between layers,
 * plus the print type values; the default type is the empty string.
 */
package com.melsatix.framework.print;

public final class PrintServiceConstants {
    
    /**
     * 打印数据类对象所用的Key常量。
     */
    public static final String PRINT_DATA_KEY = "PRINT_DATA_KEY";
    
    /**
     * 打印帮助类名称所用的Key常量。
     */
    public static final String PRINT_HELPER_NAME_KEY = "PRINT_HELPER_NAME_KEY";
    
    /**
     * 打印模板名称所用的Key常量。
     */
    public static final String PRINT_TEMPLATE_NAME_KEY = "PRINT_TEMPLATE_NAME_KEY";
    
    /**
     * 判断页面传过来的打印类型
     */
    public static final String PRINT_TYPE_KEY = "PRINT_TYPE_KEY";
    
    /**
     * 设置EXCEL打印对象类型的值。
     */
    public static final String PRINT_TYPE_EXCEL = "PRINT_TYPE_EXCEL";
    
    /**
     * 设置WORD打印对象类型的值。
     */
    public static final String PRINT_TYPE_WORD = "PRINT_TYPE_WORD";
    
    /**
     * 设置默认栏位打印对象类型的值。
     */
    public static final String PRINT_TYPE_DEFAULT = "";
    
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private PrintServiceConstants() {
    }
}
