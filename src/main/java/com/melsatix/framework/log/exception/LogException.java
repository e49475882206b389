/*
 * Unchecked exception type for the logging package. It adds no fields, constructors or messages.
 */
package com.melsatix.framework.log.exception;

public class LogException extends RuntimeException
{
}
