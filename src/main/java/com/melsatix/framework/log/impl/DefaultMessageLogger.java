/*
 * Writes system messages and performance timings to two log4j loggers named in InitLogger, which
 * must run before any logging call. Each message first goes to the listeners inside a Message
 * object, and whatever text they leave there is what gets logged. Timings pair beginLog with
 * endLog on the same sign: beginLog stores a start time under a key, and endLog finds it, logs the
 * span through LoggerHelper.formatMessage and drops it. setFrequency makes a sign sample only some
 * calls, and both methods derive the same key from a shared Frequency counter.
 */
package com.melsatix.framework.log.impl;

import com.melsatix.framework.log.MessageLogger;
import com.melsatix.framework.log.helper.Frequency;
import com.melsatix.framework.log.helper.LoggerHelper;
import com.melsatix.framework.log.helper.Message;

import java.util.Calendar;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DefaultMessageLogger extends DefaultLoggerWriter implements MessageLogger {
	private Logger systemlogger = null;
	private Logger performancelogger = null;
	/**
	 * Start times by key, kept from beginLog until the matching endLog removes them.
	 */
	private HashMap performanceHistory = new HashMap();
	/**
	 * Frequency per sign, set by setFrequency; a sign without one is timed on every call.
	 */
	private HashMap frequencys = new HashMap();
	public DefaultMessageLogger(){
	}
	public DefaultMessageLogger(String systemlogger, String performancelogger){
		InitLogger(systemlogger,performancelogger);
	}
	public void InitLogger(String systemlogger, String performancelogger){
		this.systemlogger = Logger.getLogger(systemlogger);
		this.performancelogger = Logger.getLogger(performancelogger);
	}
	public void Debug(String message){
		Message mesObject;
		// Without listeners the Message wrapper is skipped and the text is logged unchanged.
		if(HaveListeners()){
			mesObject = new Message(message);
			this.fireLoggerEvent(LOGGER_PRE_EVENT, mesObject);
			message = mesObject.getMessage();
		}
		systemlogger.debug(message);
	}
	public void Info(String message){
		Message mesObject;
		if(HaveListeners()){
			mesObject = new Message(message);
			this.fireLoggerEvent(LOGGER_PRE_EVENT, mesObject);
			message = mesObject.getMessage();
		}
		systemlogger.info(message);
	}
	public void Error(String message){
		Message mesObject;
		if(HaveListeners()){
			mesObject = new Message(message);
			this.fireLoggerEvent(LOGGER_PRE_EVENT, mesObject);
			message = mesObject.getMessage();
		}
		systemlogger.error(message);
	}
	public void Error(String message,Throwable exception){
		Message mesObject;
		if(HaveListeners()){
			mesObject = new Message(message);
			this.fireLoggerEvent(LOGGER_PRE_EVENT, mesObject);
			message = mesObject.getMessage();
		}
		systemlogger.error(message, exception);
	}
	public void DebugByCode(String code){
		this.Debug(LoggerHelper.getContent(code));
	}
	public void InfoByCode(String code){
		this.Info(LoggerHelper.getContent(code));
	}
	public void ErrorByCode(String code){
		this.Error(LoggerHelper.getContent(code));
	}
	public void ErrorByCode(String code, Throwable exception){
		this.Error(LoggerHelper.getContent(code),exception);
	}

	public void beginLog(String sign) {
		// When the performance logger is below info, nothing is stored, and endLog returns at the
		// same check.
		if (!performancelogger.isInfoEnabled())
			return;
		Frequency frequency;

		if (null != frequencys.get(sign)) {
			frequency = (Frequency)frequencys.get(sign);

			// Frequency 0 turns sampling off; otherwise only calls where Fire() is true are timed,
			// except the first one with count 0, as in endLog.
			if (frequency.getFrequency() != 0) {
				if (!frequency.Fire() || frequency.getCount() == 0) {
					return;
				}

				// The key is sign plus count, the one endLog takes for the same call: sign "q"
				// and count 3 give key "q3".
				sign += frequency.getCount();
			}
		}
		// With assertions enabled, a second begin for a key still waiting for its end is rejected.
		assert !(performanceHistory.containsKey(sign));
		Calendar cBegin = Calendar.getInstance();
		performanceHistory.put(sign, cBegin);
	}

	public void endLog(String sign, String userId, String message) {
		if (!performancelogger.isInfoEnabled())
			return;

		Frequency frequency;
		if (null != frequencys.get(sign)) {
			frequency = (Frequency)frequencys.get(sign);

			if (frequency.getFrequency() != 0) {
				if (!frequency.Fire() || frequency.getCount() == 0) {
					// This class advances the count only in endLog, after the key is built, so
					// beginLog for the same call builds the same key.
					frequency.CountAdd();
					return;
				}

				sign += frequency.getCount();
				frequency.CountAdd();
			}
		}

		assert performanceHistory.containsKey(sign);

		Calendar cBegin = (Calendar)performanceHistory.get(sign);
		Calendar cEnd = Calendar.getInstance();

		// The key, including any count suffix, is the first field of the formatted line.
		String[] msgs = {sign, userId, message};

		String msg = LoggerHelper.formatMessage(msgs, cBegin, cEnd);

		performancelogger.info(msg);

		performanceHistory.remove(sign);
	}
	public String getLoggerLevel() {
		return systemlogger.getEffectiveLevel().toString();
	}
	public boolean isInfoEnabled() {
		return systemlogger.isInfoEnabled();
	}
	public boolean isDebugEnabled() {
		return systemlogger.isDebugEnabled();
	}
	public void setFrequency(String sign, int frequency) {
		// A null sign or a negative frequency is ignored; setting a sign again replaces its
		// Frequency and resets the count to 0.
		if (null == sign || frequency < 0) return;

		frequencys.put(sign, new Frequency(frequency, 0));
	}

}
