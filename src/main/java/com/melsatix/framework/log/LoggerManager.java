/*
 * Builds logger instances from configured class names. LoggerHelper supplies the implementation
 * class and listener list, ClassUtil.applicationInstance creates the object, and each method then
 * prepares it in a fixed order. Every method catches any exception, prints it and returns null, so
 * callers have to check the result for null.
 */
package com.melsatix.framework.log;

import com.melsatix.framework.core.util.ClassUtil;
import com.melsatix.framework.log.helper.LoggerHelper;

import javax.sql.DataSource;

public class LoggerManager
{
    public static MessageLogger getMessageLogger( String systemlogger, String performancelogger )
    {
        String MessageLoggerClass = LoggerHelper.getMessageLoggerClassName();
        try
        {
            MessageLogger msgLogger = (MessageLogger) ClassUtil.applicationInstance( MessageLoggerClass );
            // InitLogger runs before registerListeners, so the listeners are attached to a logger
            // that already has its names.
            msgLogger.InitLogger( systemlogger, performancelogger );
            // When no listener entry is configured, LoggerHelper returns an empty string rather
            // than the not-found text.
            String listeners = LoggerHelper.getMessageLoggerListenersClassName();
            msgLogger.registerListeners( listeners );
            return msgLogger;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;/* when class is null or exception */
    }

    public static MessageLogger getMessageLogger( String systemlogger )
    {
        // The performance logger name defaults to "performance".
        return getMessageLogger( systemlogger, "performance" );
    }

    public static MessageLogger getMessageLogger()
    {
        return getMessageLogger( "system", "performance" );
    }

    /**
     * Unlike the DataSource overload, this one never calls setDataSource.
     */
    public static BusinessLogger getBusinessLogger()
    {
        String BusinessLoggerClass = LoggerHelper.getBusinessLoggerClassName();
        try
        {
            BusinessLogger msgLogger = (BusinessLogger) ClassUtil.applicationInstance( BusinessLoggerClass );
            String listeners = LoggerHelper.getBusinessLoggerListenersClassName();
            msgLogger.registerListeners( listeners );
            return msgLogger;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;/* when class is null or exception */
    }

    public static BusinessLogger getBusinessLogger( DataSource ds )
    {
        String BusinessLoggerClass = LoggerHelper.getBusinessLoggerClassName();
        try
        {
            BusinessLogger msgLogger = (BusinessLogger) ClassUtil.applicationInstance( BusinessLoggerClass );
            String listeners = LoggerHelper.getBusinessLoggerListenersClassName();
            msgLogger.registerListeners( listeners );
            // The DataSource is set only after the listeners are registered.
            msgLogger.setDataSource( ds );
            return msgLogger;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;/* when class is null or exception */
    }

    public static LoggerReader getLoggerReader()
    {
        String LoggerReaderClass = LoggerHelper.getLoggerReaderClassName();
        try
        {
            // Returned as created, with no DataSource set.
            LoggerReader reader = (LoggerReader) ClassUtil.applicationInstance( LoggerReaderClass );
            return reader;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;/* when class is null or exception */
    }

    public static LoggerReader getLoggerReader( DataSource ds )
    {
        String LoggerReaderClass = LoggerHelper.getLoggerReaderClassName();
        try
        {
            LoggerReader reader = (LoggerReader) ClassUtil.applicationInstance( LoggerReaderClass );
            reader.setDataSource( ds );
            return reader;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;/* when class is null or exception */
    }
}
