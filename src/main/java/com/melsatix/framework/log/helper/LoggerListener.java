/*
 * Callback that receives each LoggerEvent. LoggerWriter declares the methods that add and remove
 * these listeners.
 */
package com.melsatix.framework.log.helper;

public interface LoggerListener
{
    public void LoggerEvent( LoggerEvent e );
}
