/*
 * Declares the message logger. Its level methods take either literal text or a code, and beginLog
 * and endLog take a name, with endLog adding a user id and module. LoggerManager calls InitLogger
 * with the system and performance logger names before registering listeners.
 */
package com.melsatix.framework.log;

import com.melsatix.framework.log.helper.LoggerWriter;

public interface MessageLogger extends LoggerWriter
{
    public void InitLogger( String loggerName, String performanceLoggerName );

    public void Debug( String message );

    public void Info( String message );

    public void Error( String message );

    public void Error( String message, Throwable t );

    public void DebugByCode( String code );

    public void InfoByCode( String code );

    public void ErrorByCode( String code );

    public void ErrorByCode( String code, Throwable t );

    public void beginLog( String name );

    public void endLog( String name, String UserId, String module );

    public void setFrequency( String name, int frequency );

    public String getLoggerLevel();

    public boolean isInfoEnabled();

    public boolean isDebugEnabled();
}
