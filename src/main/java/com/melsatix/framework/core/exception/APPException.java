/*
 * Unchecked application exception with the four usual constructors, so it can be thrown without a
 * throws clause.
 */
package com.melsatix.framework.core.exception;

/**
 * APP异常的基类。
 */
public class APPException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public APPException()
	{
		super();
	}

	public APPException(String msg)
	{
		super(msg);
	}

	public APPException(Throwable cause)
	{
		super(cause);
	}

	public APPException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
