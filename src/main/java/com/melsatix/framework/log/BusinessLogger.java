/*
 * Declares the business logger: a LoggerWriter that is given a DataSource and has log overloads
 * ranging from a single message up to class name, user id, module, message and type, plus a form
 * that takes a List. LogObject holds one such entry. Its constructors replace each null argument
 * with an empty string, so the getters start out non-null. The setters store whatever they are
 * given, null included.
 */
package com.melsatix.framework.log;

import com.melsatix.framework.log.helper.LoggerWriter;

import java.util.List;

import javax.sql.DataSource;

public interface BusinessLogger extends LoggerWriter
{
    public void setDataSource( DataSource ds );

    public void log( String classname, String userID, String module, String message, String type );

    public void log( String userID, String module, String message, String type );

    public void log( String userId, String module, String message );

    public void log( String module, String message );

    public void log( String message );

    /**
     * Raw List: the signature does not fix the element type the implementation expects.
     */
    public void log( List list );

    /**
     * 封装log信息的类
     * 
     * */
    public final class LogObject
    {
        /**
         * Each field starts as an empty string, and a constructor overwrites it only with a
         * non-null argument. For example, new LogObject(null, "m", "x", null) leaves userId and
         * type as "".
         */
        private String className = "";

        private String userId = "";

        private String module = "";

        private String message = "";

        private String type = "";

        /**
         * This four-argument form never touches className, so it stays the empty string.
         */
        public LogObject( String userId, String module, String message, String type )
        {
            if ( userId != null )
            {
                this.userId = userId;
            }
            if ( module != null )
            {
                this.module = module;
            }
            if ( message != null )
            {
                this.message = message;
            }
            if ( type != null )
            {
                this.type = type;
            }
        }

        public LogObject( String className, String userId, String module, String message, String type )
        {
            if ( className != null )
            {
                this.className = className;
            }
            if ( userId != null )
            {
                this.userId = userId;
            }
            if ( module != null )
            {
                this.module = module;
            }
            if ( message != null )
            {
                this.message = message;
            }
            if ( type != null )
            {
                this.type = type;
            }
        }

        public final String getMessage()
        {
            return message;
        }

        /**
         * Unlike the constructors, the setters do not filter null, so a getter can return null
         * after a set.
         */
        public final void setMessage( String message )
        {
            this.message = message;
        }

        public final String getModule()
        {
            return module;
        }

        public final void setModule( String module )
        {
            this.module = module;
        }

        public final String getType()
        {
            return type;
        }

        public final void setType( String type )
        {
            this.type = type;
        }

        public final String getUserId()
        {
            return userId;
        }

        public final void setUserId( String userId )
        {
            this.userId = userId;
        }

        /**
         * @return Returns the className.
         */
        public final String getClassName()
        {
            return className;
        }

        /**
         * @param className The className to set.
         */
        public final void setClassName( String className )
        {
            this.className = className;
        }
    }
}
