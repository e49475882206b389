/*
 * Writes business log rows into BUSINESS_LOG with JdbcTemplate, stamping each with the current
 * time. Each shorter overload fills the missing class name, user, module or type with an empty
 * string and calls the five-argument log. That method checks type and class name against
 * LoggerHelper's lists, lets listeners rewrite the message, and then inserts the row.
 * setDataSource must be called before any log call.
 */
package com.melsatix.framework.log.impl;

import com.melsatix.framework.log.BusinessLogger;
import com.melsatix.framework.log.exception.LogException;
import com.melsatix.framework.log.helper.LoggerHelper;
import com.melsatix.framework.log.helper.Message;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 把业务日志写入BUSINESS_LOG表。
 */
public class DefaultBusinessLogger extends DefaultLoggerWriter implements BusinessLogger
{
    private JdbcTemplate jdbcTemplate;

    public void setDataSource( DataSource ds )
    {
        jdbcTemplate = new JdbcTemplate( ds );
    }

    public void log( String classname, String userID, String module, String message, String type )
    {
        // 配置了合法类型或合法类名时，不在其中的日志被拒绝；未给出的（空）项不检查
        if ( !isValid( LoggerHelper.getValidTypes(), type ) || !isValid( LoggerHelper.getValidClasses(), classname ) )
        {
            throw new LogException();
        }
        // Listeners get a Message wrapper so they can change the text; the text stored is whatever
        // it holds after the event.
        if ( HaveListeners() )
        {
            Message mesObject = new Message( message );
            this.fireLoggerEvent( LOGGER_PRE_EVENT, mesObject );
            message = mesObject.getMessage();
        }
        jdbcTemplate.update( "INSERT INTO BUSINESS_LOG (LOG_TIME, CLASS_NAME, USER_ID, MODULE, MESSAGE, LOG_TYPE) VALUES (?, ?, ?, ?, ?, ?)",
                new Timestamp( System.currentTimeMillis() ), classname, userID, module, message, type );
    }

    public void log( String userID, String module, String message, String type )
    {
        log( "", userID, module, message, type );
    }

    public void log( String userId, String module, String message )
    {
        log( "", userId, module, message, "" );
    }

    public void log( String module, String message )
    {
        log( "", "", module, message, "" );
    }

    public void log( String message )
    {
        log( "", "", "", message, "" );
    }

    /**
     * Elements are logged in list order and must be LogObjects; a wrong type, or a rejected type
     * or class name, stops the loop at that element.
     */
    public void log( List list )
    {
        for ( Object o : list )
        {
            LogObject obj = (LogObject) o;
            log( obj.getClassName(), obj.getUserId(), obj.getModule(), obj.getMessage(), obj.getType() );
        }
    }

    private static boolean isValid( String[] valids, String value )
    {
        // For example, with valid types {A, B}, type C throws LogException, while A or an empty
        // type is written; valids itself must not be null.
        return valids.length == 0 || value == null || "".equals( value ) || Arrays.asList( valids ).contains( value );
    }
}
