package com.melsatix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.TreeMap;

import javax.servlet.Servlet;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the web application once per test run as web.xml joins it: its listener, then its
 * servlets in load-on-startup order with their init-params. What the start printed is kept.
 */
public final class WebApp {
	private static MockServletContext context;
	private static String startLog;

	public static synchronized MockServletContext start() throws Exception {
		if (context != null) {
			return context;
		}
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true, "UTF-8"));
		WriterAppender appender = new WriterAppender(new SimpleLayout(), System.out);
		Logger.getRootLogger().addAppender(appender);
		try {
			context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			Element web = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/webapp/WEB-INF/web.xml")).getDocumentElement();
			((ServletContextListener) Class.forName(text(web, "listener-class")).newInstance())
					.contextInitialized(new ServletContextEvent(context));
			TreeMap<Integer, Element> servlets = new TreeMap<Integer, Element>();
			NodeList list = web.getElementsByTagName("servlet");
			for (int i = 0; i < list.getLength(); i++) {
				Element servlet = (Element) list.item(i);
				servlets.put(Integer.valueOf(text(servlet, "load-on-startup")), servlet);
			}
			for (Element servlet : servlets.values()) {
				MockServletConfig config = new MockServletConfig(context, text(servlet, "servlet-name"));
				NodeList params = servlet.getElementsByTagName("init-param");
				for (int i = 0; i < params.getLength(); i++) {
					Element param = (Element) params.item(i);
					config.addInitParameter(text(param, "param-name"), text(param, "param-value"));
				}
				((Servlet) Class.forName(text(servlet, "servlet-class")).newInstance()).init(config);
			}
		} finally {
			Logger.getRootLogger().removeAppender(appender);
			System.setOut(out);
			startLog = log.toString("UTF-8");
			out.print(startLog);
		}
		return context;
	}

	public static String startLog() {
		return startLog;
	}

	/** The application's own data source, for setting up and checking rows. */
	public static JdbcTemplate jdbc() throws Exception {
		start();
		return new JdbcTemplate(com.melsatix.framework.context.WebAppContext.getDefaultDataSource());
	}

	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
