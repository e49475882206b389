/*
 * A Struts 2 interceptor that logs its configured module name at debug level on entry. If the rest
 * of the invocation throws, it logs the exception with each stack frame tagged by that name, then
 * rethrows it unchanged.
 */
package com.melsatix.framework.filter;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.apache.log4j.Logger;

/**
 * 跟踪记录异常
 */
public class ExceptionInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 1L;
	private Logger logger = Logger.getLogger(ExceptionInterceptor.class);

	private String interceptorName;// 配置:记录当前功能模块

	public String intercept(ActionInvocation invocation) throws Exception {
		logger.debug("进入" + getInterceptorName());
		String result = null;
		try {
			result = invocation.invoke(); // 执行struts2真正的请求处理代码
		} catch (Exception e) {
			logger.error(getExceptionInfo(e)); // 异常信息记录
			// Rethrowing lets Struts' own exception handling still receive the original exception
			// after logging.
			throw e;
		}
		return result;
	}

	/**
	 * 异常信息获取
	 */
	private String getExceptionInfo(Exception e) {
		StringBuffer bExceptionInfo = new StringBuffer();
		bExceptionInfo.append(e.toString());
		bExceptionInfo.append("\n\t");
		StackTraceElement[] stackTraceElements = e.getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++) {
			// Each frame becomes one line such as "[name] frame", and the lines are separated by
			// newline and tab.
			bExceptionInfo.append("[" + getInterceptorName() + "] "
					+ stackTraceElements[i].toString() + "\n\t");
		}
		return bExceptionInfo.toString();
	}

	public String getInterceptorName() {
		return interceptorName;
	}

	public void setInterceptorName(String interceptorName) {
		this.interceptorName = interceptorName;
	}

}
