/*
 * Event handed to a LoggerListener. It records the LoggerWriter that raised it, a type string and
 * any attached data. The writer is also the EventObject source, so getSource and getLoggerWriter
 * return the same object.
 */
package com.melsatix.framework.log.helper;

import java.util.EventObject;

public class LoggerEvent extends EventObject
{
    private Object data = null;

    private LoggerWriter logger = null;

    private String type = null;

    /**
     * 一个代表所有日志事件的类,所有日志事件都应该从该类中派生 有关日志事件的概念可参阅JDK的相关描述
     * 
     * @param logger 产生日志事件的Logger
     * @param type 日志事件类型
     * @param data 日志事件携带的数据
     */
    public LoggerEvent( LoggerWriter logger, String type, Object data )
    {
        // EventObject rejects a null source with IllegalArgumentException, so logger must not be
        // null.
        super( logger );
        this.logger = logger;
        this.type = type;
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }

    public LoggerWriter getLoggerWriter()
    {
        return logger;
    }

    public String getType()
    {
        return type;
    }

    public String toString()
    {
        // The data is left out of the text; only the writer and the type appear.
        return "LoggerEvent['" + getLoggerWriter() + "','" + getType() + "']";
    }

}
