/*
 * Listener contract shared by MessageLogger and BusinessLogger. Listeners can be added and removed
 * one at a time or registered from a single string, which is how LoggerManager passes the list
 * read by LoggerHelper. The two constants are the type strings a LoggerEvent can carry.
 */
package com.melsatix.framework.log.helper;

public interface LoggerWriter
{
    public static String LOGGER_PRE_EVENT = "loggerPre"; /*
                                                             * 表示该事件由记录日志前产生，达到对日志事件的控制
                                                             */

    public static String LOGGER_LATER_EVENT = "loggerLater"; /*
                                                                 * 表示该事件由记录日志之后产生，可以不改变日志事件,
                                                                 * 以备将来的扩展。
                                                                 */

    public void addLoggerListener( LoggerListener listener );

    public void removeLoggerListener( LoggerListener listener );

    /**
     * Receives the raw configured string, which is empty when no listener entry is set.
     */
    public void registerListeners( String listeners );

    public boolean HaveListeners();
}
