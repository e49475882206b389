/*
 * log4j layout that outputs each event as its rendered message followed by a line separator,
 * adding no level, time or logger name.
 */
package com.melsatix.framework.log.layout;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

public class CSVLayout extends Layout {

	StringBuffer sbuf = new StringBuffer(1024);

	public CSVLayout() {
	}

	public void activateOptions() {
	}

	public String format(LoggingEvent event) {
		sbuf.setLength(0);
		sbuf.append(event.getRenderedMessage());
		sbuf.append(LINE_SEP);
		return sbuf.toString();
	}

	public boolean ignoresThrowable() {
		return true;
	}

}
