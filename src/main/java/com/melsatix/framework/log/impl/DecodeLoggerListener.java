/*
 * Listener that rewrites each logged message: the text is encoded as UTF-8 bytes and those bytes
 * are decoded again with the JVM's file.encoding, read fresh on every call, with GBK or GB2312
 * replaced by UTF8.
 */
package com.melsatix.framework.log.impl;

import com.melsatix.framework.log.helper.LoggerEvent;
import com.melsatix.framework.log.helper.LoggerListener;
import com.melsatix.framework.log.helper.Message;

import java.io.UnsupportedEncodingException;

public class DecodeLoggerListener implements LoggerListener{
	public void LoggerEvent(LoggerEvent event){
		Message mesObject = (Message)event.getData();
		mesObject.setMessage(decode(mesObject.getMessage()));
	}
	private String encoding = "iso8859_1";
	private void getFileEncoding(){
		encoding = System.getProperty ("file.encoding");
		if("GBK".equalsIgnoreCase(encoding)||"GB2312".equalsIgnoreCase(encoding)){
			encoding = "UTF8";
		}
	}
	private String decode(String message){
		String s = null;
		this.getFileEncoding();
		try {
			s = new String(message.getBytes("utf8"),this.encoding);
		} catch (UnsupportedEncodingException ex) {
			// An encoding name unknown to the JVM leaves the message unchanged.
			s = message;
		}
		return s;
	}
}
