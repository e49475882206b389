/*
 * Checked exception for print service failures, carrying only a message.
 */
package com.melsatix.framework.print.exceptions;

/**
 * 打印服务运行异常。
 */
public class PrintServiceException extends Exception {

    private static final long serialVersionUID = -9141762029186462864L;

    /**
     * 构造打印服务异常。
     *
     * @param message 异常描述。
     */
    public PrintServiceException(String message) {
        super(message);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Throwable#toString()
     */
    @Override
    public String toString() {
        // Prefixes the message with a fixed label, which also heads the trace that printStackTrace
        // prints.
        return "打印服务异常：" + this.getMessage();
    }
}
