/*
 * Holds one process-wide BusinessLogger and one LoggerReader in static fields, both built by
 * LoggerManager from a DataSource. Each getter returns null until the matching Init method has
 * run, or when LoggerManager returned null, and each Init call replaces the earlier instance.
 */
package com.melsatix.framework.log;

import javax.sql.DataSource;

public class BusinessLoggerFactroy
{
    private static BusinessLogger bslogger = null;

    private static LoggerReader bsreader = null;

    public static BusinessLogger getBusinessLogger()
    {
        return bslogger;
    }

    public static LoggerReader getLoggerReader()
    {
        return bsreader;
    }

    private BusinessLoggerFactroy()
    {
        /* 作为一个FACTRORY，这个构造函数是无用的 */
    }

    public static void InitBusinessLogger( DataSource ds )
    {
        bslogger = LoggerManager.getBusinessLogger( ds );
    }

    public static void InitLoggerReader( DataSource ds )
    {
        bsreader = LoggerManager.getLoggerReader( ds );
    }
}
