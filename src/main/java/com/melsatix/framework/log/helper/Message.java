/*
 * Mutable log text: a listener handed this object can replace the text, and the caller reads back
 * the result.
 */
package com.melsatix.framework.log.helper;

/**
 * 日志文本，监听器可以在记录前改写它。
 */
public class Message
{
    private String message;

    public Message( String message )
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage( String message )
    {
        this.message = message;
    }
}
