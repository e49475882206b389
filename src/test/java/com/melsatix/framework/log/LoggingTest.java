/*
 * Tests the logging layer. MessageLogger writes through the log4j logger named system, looks up
 * message codes in a properties file, and lets listeners rewrite messages. It also writes sampled
 * performance timings as CSV. The business log writes rows to the database and reads them back
 * through its reader. The capturing WriterAppender is removed in finally so that later tests are
 * not affected.
 */
package com.melsatix.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsatix.WebApp;
import com.melsatix.framework.context.WebAppContext;
import com.melsatix.framework.log.exception.LogException;
import com.melsatix.framework.log.helper.LoggerEvent;
import com.melsatix.framework.log.helper.LoggerListener;
import com.melsatix.framework.log.helper.Message;
import com.melsatix.framework.log.layout.CSVLayout;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;
import javax.sql.RowSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggingTest {

	/**
	 * A listener gets each event with the Message being logged as its data, and can change the
	 * text before it is written.
	 */
	public static class UpperCaseListener implements LoggerListener {
		public void LoggerEvent(LoggerEvent e) {
			Message message = (Message) e.getData();
			message.setMessage(message.getMessage().toUpperCase());
		}
	}

	@Test
	public void messagesReachTheSystemLogger() {
		StringWriter written = new StringWriter();
		// The %p %m| pattern writes the level and message followed by a bar, so the whole sequence
		// can be compared as one string.
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m|"), written);
		Logger.getLogger("system").addAppender(appender);
		try {
			MessageLogger logger = LoggerManager.getMessageLogger();
			logger.Info("info");
			logger.Debug("debug");
			logger.Error("error");
			// The code is looked up in the message properties, and the text found there is logged.
			logger.InfoByCode("SYS001");
			// An unknown code logs a fixed fallback text instead of failing.
			logger.ErrorByCode("NO_SUCH_CODE");
			// Listeners are registered by class name and apply to messages logged after
			// registration.
			logger.registerListeners(UpperCaseListener.class.getName());
			logger.Info("quiet");
		} finally {
			Logger.getLogger("system").removeAppender(appender);
		}
		// DEBUG appears in the output, so the system logger passes debug messages here.
		assertEquals("INFO info|DEBUG debug|ERROR error|INFO 系统启动|ERROR 没有找到该代码的日志信息|INFO QUIET|",
				written.toString());
	}

	@Test
	public void aLoggerWithoutItsOwnLevelGivesTheLevelItWorksAt() {
		// A logger name with no level of its own reports the level it works at, INFO.
		assertEquals("INFO", LoggerManager.getMessageLogger("any.name").getLoggerLevel());
	}

	@Test
	public void everyThirdCallIsTimedIntoTheCsvFile() throws Exception {
		MessageLogger logger = LoggerManager.getMessageLogger();
		// A unique sign keeps this run's lines separate from earlier ones in the shared CSV file.
		String sign = "sign" + System.nanoTime() + "_";
		// With frequency 3, seven calls numbered 0 to 6 produce lines only for calls 3 and 6, each
		// tagged with the sign plus the call number.
		logger.setFrequency(sign, 3);
		for (int i = 0; i < 7; i++) {
			logger.beginLog(sign);
			logger.endLog(sign, "user", "module");
			// Sleeping after call 2 puts a 200 ms gap just before the sampled call 3.
			if (i == 2) {
				Thread.sleep(200);
			}
		}
		List<String> lines = new ArrayList<String>();
		// Relies on the performance appender writing to target/logs/performance.csv in UTF-8.
		for (String line : Files.readAllLines(new File("target/logs/performance.csv").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("\"" + sign)) {
				lines.add(line);
			}
		}
		assertEquals(2, lines.size());
		String ts = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+";
		// Each line holds the quoted sign and number, user and module, then the begin and end
		// timestamps and the elapsed milliseconds.
		assertTrue(lines.get(0), lines.get(0).matches("\"" + sign + "3\",\"user\",\"module\"," + ts + "," + ts + ",\\d+"));
		// The fourth call alone is timed, not the pause before it.
		assertTrue(lines.get(0), Long.parseLong(lines.get(0).substring(lines.get(0).lastIndexOf(',') + 1)) < 200);
		assertTrue(lines.get(1), lines.get(1).startsWith("\"" + sign + "6\","));
	}

	@Test
	public void csvLayoutWritesTheMessageAloneOnALine() {
		// CSVLayout leaves out the throwable and writes only the message followed by the platform
		// line separator.
		LoggingEvent event = new LoggingEvent("x", Logger.getLogger("performance"), Level.INFO, "\"a\",\"b\"", new Exception());
		assertEquals("\"a\",\"b\"" + System.getProperty("line.separator"), new CSVLayout().format(event));
	}

	@Test
	public void businessLogWritesRowsThatTheReaderReadsBack() throws Exception {
		WebApp.jdbc().update("DELETE FROM BUSINESS_LOG");
		DataSource ds = WebAppContext.getDefaultDataSource();
		BusinessLoggerFactroy.InitBusinessLogger(ds);
		BusinessLogger logger = BusinessLoggerFactroy.getBusinessLogger();
		// Each shorter overload drops one leading field in turn: class name, then user, then
		// module, then log type; the dropped fields come back as empty strings.
		logger.log("a.B", "u1", "m1", "five", "INFO");
		logger.log("u2", "m2", "four", "WARN");
		logger.log("u3", "m3", "three");
		logger.log("m4", "two");
		logger.log("one");
		logger.log(Arrays.asList(new BusinessLogger.LogObject("u6", "m6", "listed", "ERROR")));
		try {
			// DEBUG is refused as a business log type with LogException.
			logger.log("u7", "m7", "refused", "DEBUG");
			fail();
		} catch (LogException expected) {
		}

		BusinessLoggerFactroy.InitLoggerReader(ds);
		// The reader selects rows by day in yyyy-MM-dd form, so today's date finds the rows just
		// written.
		RowSet rows = BusinessLoggerFactroy.getLoggerReader().read(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		List<String> read = new ArrayList<String>();
		while (rows.next()) {
			read.add(rows.getString("CLASS_NAME") + "|" + rows.getString("USER_ID") + "|" + rows.getString("MODULE") + "|"
					+ rows.getString("MESSAGE") + "|" + rows.getString("LOG_TYPE"));
		}
		// Rows come back in insertion order, and the refused DEBUG entry is absent.
		assertEquals(Arrays.asList("a.B|u1|m1|five|INFO", "|u2|m2|four|WARN", "|u3|m3|three|", "||m4|two|", "|||one|",
				"|u6|m6|listed|ERROR"), read);
		// A day with no entries gives an empty row set rather than null.
		rows = BusinessLoggerFactroy.getLoggerReader().read("2000-01-01");
		assertEquals(false, rows.next());
	}
}
