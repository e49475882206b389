/*
 * Test helper that starts the application once in a mock servlet context rooted at
 * src/main/webapp. It hands out the shared context, a JdbcTemplate, print templates and menu
 * grants. start is synchronized and guarded by the static context. It reads web.xml, runs the
 * listener, and then initializes the servlets sorted by load-on-startup. Meanwhile it captures
 * System.out and log4j root output into startLog, which it echoes afterwards. jdbc, and grants
 * through it, call start first, so tests can use them in any order.
 */
package com.melsatix;

import com.melsatix.framework.cache.gwincache.CacheServlet;
import com.melsatix.framework.context.WebAppContext;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.print.PrintTemplateFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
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
	private static final List<String> templates = new ArrayList<String>();

	public static synchronized MockServletContext start() throws Exception {
		// context is assigned before the listener and servlets run, so a start that threw partway
		// still counts as started on later calls.
		if (context != null) {
			return context;
		}
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflushing UTF-8 stream; the appender created next writes to this same stream, so
		// log4j output lands in the same buffer.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		WriterAppender appender = new WriterAppender(new SimpleLayout(), System.out);
		Logger.getRootLogger().addAppender(appender);
		try {
			context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			// text reads the first matching element only, so a single listener-class is
			// instantiated and initialized, before any servlet.
			Element web = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/webapp/WEB-INF/web.xml")).getDocumentElement();
			((ServletContextListener) Class.forName(text(web, "listener-class")).newInstance())
					.contextInitialized(new ServletContextEvent(context));
			// Keyed by load-on-startup so that values() iterates in ascending order; each servlet
			// needs that element, and servlets with equal numbers overwrite each other, leaving
			// the last.
			TreeMap<Integer, Element> servlets = new TreeMap<Integer, Element>();
			NodeList list = web.getElementsByTagName("servlet");
			for (int i = 0; i < list.getLength(); i++) {
				Element servlet = (Element) list.item(i);
				servlets.put(Integer.valueOf(text(servlet, "load-on-startup")), servlet);
			}
			for (Element servlet : servlets.values()) {
				MockServletConfig config = new MockServletConfig(context, text(servlet, "servlet-name"));
				// getElementsByTagName searches all descendants, so this collects every init-param
				// of this servlet.
				NodeList params = servlet.getElementsByTagName("init-param");
				for (int i = 0; i < params.getLength(); i++) {
					Element param = (Element) params.item(i);
					config.addInitParameter(text(param, "param-name"), text(param, "param-value"));
				}
				((Servlet) Class.forName(text(servlet, "servlet-class")).newInstance()).init(config);
			}
		} finally {
			// Runs even when startup throws, so System.out is restored and the captured text is
			// still kept and reprinted.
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
		// Uses the data source the application built during start, so rows written here are the
		// ones the application reads.
		return new JdbcTemplate(WebAppContext.getDefaultDataSource());
	}

	/** Writes a template under target/print and names it to PrintTemplateFactory, whose root is the webapp folder. */
	public static void template(String name, byte[] content) throws Exception {
		// Creates target/print if it is missing; a file of the same name is overwritten.
		new File("target/print").mkdirs();
		FileOutputStream out = new FileOutputStream("target/print/" + name);
		out.write(content);
		out.close();
		// templates records which names are already registered, so writing a template again only
		// replaces its bytes and the factory is told once.
		if (!templates.contains(name)) {
			// From the webapp root src/main/webapp, three levels up reach the project folder, and
			// from there the path goes into target/print.
			PrintTemplateFactory.getInstance().addTemplateInfo(name, "/../../../target/print/" + name);
			templates.add(name);
		}
	}

	/**
	 * Grants for the menu and permission tests: the anonymous role 33333 holds 系统管理 (2) and its
	 * 角色树 roleTree!test.action (2), role R1 holds 业务 (1) and its 订单 (1), user U1 holds 用户 (1)
	 * under 系统管理; 未授权 is granted to nobody. The caches are reloaded.
	 */
	public static void grants() throws Exception {
		JdbcTemplate jdbc = jdbc();
		// Empties all three tables first, so each call starts from the same grants whatever
		// earlier tests wrote.
		for (String table : new String[] { "QX_AUTH", "QX_ROLE_AUTH", "QX_USER_AUTH" }) {
			jdbc.update("DELETE FROM " + table);
		}
		// Column order: AUTH_DM, AUTH_MC, AUTH_LJ, AUTH_CC, SJ_AUTH_DM, XS_SX, with TARGET fixed
		// to main in the insert; AUTH_CC 2 rows name their parent in SJ_AUTH_DM.
		String[][] auths = { { "M1", "系统管理", "#", "1", "", "2" }, { "M1A", "角色树", "roleTree!test.action", "2", "M1", "2" },
				{ "M1B", "用户", "qxgl/user!list.action", "2", "M1", "1" }, { "M2", "业务", "#", "1", "", "1" },
				{ "M2A", "订单", "order!list.action", "2", "M2", "1" }, { "M3", "未授权", "#", "1", "", "3" } };
		for (String[] a : auths) {
			// The cast makes the six strings bind as the six statement parameters.
			jdbc.update("INSERT INTO QX_AUTH (AUTH_DM, AUTH_MC, AUTH_LJ, AUTH_CC, SJ_AUTH_DM, TARGET, XS_SX) VALUES (?, ?, ?, ?, ?, 'main', ?)",
					(Object[]) a);
		}
		jdbc.update("INSERT INTO QX_ROLE_AUTH VALUES ('33333', 'M1'), ('33333', 'M1A'), ('R1', 'M2'), ('R1', 'M2A')");
		jdbc.update("INSERT INTO QX_USER_AUTH VALUES ('U1', 'M1B')");
		// Reloads every cache so that CacheManager matches the rows just written.
		CacheServlet.freshCache(DBHelper.getPm());
	}

	private static String text(Element parent, String tag) {
		// Returns the trimmed text of the first descendant with that tag; if the tag is missing,
		// item(0) is null and this throws NullPointerException.
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
