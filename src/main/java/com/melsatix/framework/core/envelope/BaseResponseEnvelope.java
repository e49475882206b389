/*
 * A response envelope that adds an application exception and a message list to DataEnvelope's
 * data. The message list starts empty and getMessages returns it directly, so callers add messages
 * through it.
 */
package com.melsatix.framework.core.envelope;

import com.melsatix.framework.core.exception.APPException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>模块服务端响应信封对象</p>
 */
public class BaseResponseEnvelope extends DataEnvelope
{
	// 交易中出现的应用异常
	private APPException appException;
	// 返回给页面的提示消息
	private List<String> messages = new ArrayList<String>();

	public APPException getAPPException()
	{
		return appException;
	}

	public void setAPPException(APPException appException)
	{
		this.appException = appException;
	}

	public List<String> getMessages()
	{
		return messages;
	}
}
