/*
 * Reads logging settings from message.properties once and answers lookups from them. These cover
 * message text by code, the implementation class names for the message logger, business logger and
 * reader, their listener lists, and the business logger's valid types and classes. getContent
 * loads lazily and maps a missing key or an absent file to a fixed not-found text. The class-name
 * getters compare against that text to fall back to a built-in default. formatMessage builds one
 * comma-separated record of quoted messages, start and end timestamps and elapsed milliseconds.
 */
package com.melsatix.framework.log.helper;

import com.melsatix.framework.core.util.FileUtil;
import com.melsatix.framework.core.util.Properties;

import java.sql.Timestamp;
import java.util.Calendar;

public class LoggerHelper
{
    /**
     * The path constants below are concatenated from this prefix at class initialisation, so
     * assigning it later does not change them.
     */
    public static String LOGGER_CONF_PATH = "";

    public static String LOGGER_CONF_MESSAGE_PATH = LOGGER_CONF_PATH + "message.properties";

    public static String LOGGER_CONF_LOGWRITER_PATH = LOGGER_CONF_PATH + "logWriter.properties";

    public static String LOGGER_CONF_BUSINESSLOGGERDB_PATH = ("/" + LOGGER_CONF_PATH + "BusinessLoggerDB.conf");

    /**
     * Empty until load finds the property. Then the value is split on commas with no trimming, so
     * "a, b" yields "a" and " b".
     */
    private static String[] validTypes = {};

    private static String[] validClasses = {};

    /***
     * 主要功能：从配置文件中找到相应的项的内容
     * 
     * @param code 在该配置文件下的非注释的项名称
     * @return 该项对应值的String对象,如果没有找到，则输出没有找到该代码的日志信息
     * 
     */
    public static String getContent( String code )
    {
        // Called on every lookup, but it returns at once after the first load.
        load();
        String message = null;
        if ( code == null )
        {
            // A null code gets its own text, separate from the not-found text.
            message = "返回日志信息码为空！";
        }
        else if ( prop != null )
        {
            message = (String) prop.get( code );
        }
        // A key that is not present and a file that could not be read both produce the not-found
        // text.
        return ( message == null ) ? "没有找到该代码的日志信息" : message;
    }

    public static String getMessageLoggerClassName()
    {
        // Both the not-found text and an empty value fall back to the built-in class. The listener
        // getters below map only the not-found text to "", so an empty value stays empty.
        String className = getContent( "MessageLogger.default" );
        if ( ( "没有找到该代码的日志信息".equals( className ) ) || ( "".equals( className ) ) )
        {
            /** 给了一个默认值 */
            className = "com.melsatix.framework.log.impl.DefaultMessageLogger";
        }
        return className;
    }

    public static String getMessageLoggerListenersClassName()
    {
        // The not-found text becomes "", which LoggerManager passes straight to registerListeners.
        String className = getContent( "MessageLogger.LoggerListeners" );
        if ( "没有找到该代码的日志信息".equals( className ) )
            className = "";
        return className;
    }

    public static String getBusinessLoggerClassName()
    {
        String className = getContent( "BusinessLogger.default" );
        if ( ( "没有找到该代码的日志信息".equals( className ) ) || ( "".equals( className ) ) )
        {
            /** 给了一个默认值 */
            className = "com.melsatix.framework.log.impl.DefaultBusinessLogger";
        }
        return className;
    }

    public static String getBusinessLoggerListenersClassName()
    {
        String className = getContent( "BusinessLogger.LoggerListeners" );
        if ( "没有找到该代码的日志信息".equals( className ) )
            className = "";
        return className;
    }

    public static String getLoggerConfigurator()
    {
        String className = getContent( "LoggerConfigurator" );
        if ( "没有找到该代码的日志信息".equals( className ) )
            className = "";
        return className;
    }

    public static String getLoggerReaderClassName()
    {
        String className = getContent( "LoggerReader.default" );
        if ( ( "没有找到该代码的日志信息".equals( className ) ) || ( "".equals( className ) ) )
        {
            /** 给了一个默认值 */
            className = "com.melsatix.framework.log.impl.DefaultLoggerReader";
        }
        return className;
    }

    public static String formatMessage( String[] msgs, Calendar beginTime, Calendar endTime )
    {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append( formatMessage( msgs ) );
        strBuf.append( ',' );
        // A missing time leaves its field empty but keeps its comma, so the record always ends
        // with three separated fields. For example, with only a begin time the record ends
        // "...,<begin>,,".
        if ( beginTime != null )
            strBuf.append( new Timestamp( beginTime.getTimeInMillis() ).toString() );
        strBuf.append( ',' );
        if ( endTime != null )
            strBuf.append( new Timestamp( endTime.getTimeInMillis() ).toString() );
        strBuf.append( ',' );
        if ( ( beginTime != null ) && ( endTime != null ) )
        {
            // Elapsed milliseconds, for example begin at 1000 and end at 1250 gives 250. This is
            // written only when both times are present.
            long dur = endTime.getTimeInMillis() - beginTime.getTimeInMillis();
            strBuf.append( dur );
        }
        return strBuf.toString();
    }

    private static boolean isLoaded = false;

    private static Properties prop = null;

    /**
     * isLoaded is set even when FileUtil.load returned null, so a missing file is not read again
     * and prop stays null. Every lookup then gives the not-found text.
     */
    public static void load()
    {
        if ( isLoaded )
        { // 如果该配置文件已经载入，则不再载入
            return;
        }
        prop = FileUtil.load( LOGGER_CONF_MESSAGE_PATH, "utf-8" );
        if ( prop != null )
        {
            String tmp = prop.getProperty( "BusinessLogger.validTypes" );
            if ( tmp != null )
                validTypes = tmp.split(",");
            tmp = prop.getProperty( "BusinessLogger.validClasses" );
            if ( tmp != null )
                validClasses = tmp.split(",");
        }
        isLoaded = true;
    }

    /**
     * Returns the internal array itself, so a change a caller makes to it is seen by every later
     * caller.
     */
    public static final String[] getValidTypes()
    {
        return validTypes;
    }

    public static final String[] getValidClasses()
    {
        return validClasses;
    }

    /**
     * 将各项以双引号包围后用逗号连接
     */
    private static String formatMessage( String[] msgs )
    {
        // msgs needs at least one element, because the last one is appended outside the loop and
        // an empty array throws ArrayIndexOutOfBoundsException. For example, {a, b} gives "a","b".
        int strNums = msgs.length;
        StringBuffer strBuf = new StringBuffer();
        for ( int i = 0; i < strNums - 1; i++ )
        {
            String s = msgs[i];
            strBuf.append( includeStrWithDQ( s ) );
            strBuf.append( ',' );
        }
        strBuf.append( includeStrWithDQ( msgs[strNums - 1] ) );
        return strBuf.toString();
    }

    /**
     * 用双引号包围s，s中的双引号重复一次进行转义
     */
    private static String includeStrWithDQ( String s )
    {
        // A null s gives an empty quoted field, "". An embedded quote is doubled, so ab"c becomes
        // "ab""c".
        StringBuffer strBuf = new StringBuffer();
        int len = 0;
        if ( s != null )
            len = s.length();
        strBuf.append( '"' );
        for ( int i = 0; i < len; i++ )
        {
            char c = s.charAt( i );
            strBuf.append( c );
            if ( c == '"' ) /* 遇到引导符字符" */
                strBuf.append( c );
        }
        strBuf.append( '"' );
        return strBuf.toString();
    }

    public static void main( String[] args )
    {
    }

}
