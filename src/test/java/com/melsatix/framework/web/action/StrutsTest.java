/*
 * Drives actions through the Struts configuration on mock requests. It covers the permission
 * check, the role tree's JSON, the exception interceptor, the print service's error page, and the
 * Excel and Word prints. Before each test the grants are loaded, U1 gets its own grants for the
 * test print action and the print service, and the cache is refreshed.
 */
package com.melsatix.framework.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsatix.WebApp;
import com.melsatix.components.qxgl.role.Role;
import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.cache.gwincache.CacheServlet;
import com.melsatix.framework.cache.gwincache.RoleTreeAction;
import com.melsatix.framework.core.helper.UserHelper;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.filter.ExceptionInterceptor;
import com.melsatix.framework.iao.BaseIAO;
import com.melsatix.framework.print.CommonExcelPrintData;
import com.melsatix.framework.print.CommonWordPrintData;
import com.melsatix.framework.print.interfaces.IComplexPrintData;
import com.melsatix.framework.print.interfaces.ISimplePrintData;
import com.opensymphony.xwork2.ActionProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Actions run through the application's struts.xml, with a business module's print action added
 * in struts-test.xml.
 */
public class StrutsTest extends StrutsJUnit4TestCase<Object> {

	/**
	 * Supplies the data and the template names that the print actions fill, and the chain tests
	 * register templates under these names. Its broken method lets the interceptor test see an
	 * exception thrown from an action method.
	 */
	public static class TestPrintAction extends PrintAction<BaseIAO> {
		private static final long serialVersionUID = 1L;

		public IComplexPrintData getExcelPrintData() {
			return new CommonExcelPrintData(new String[][] { { "title", "Alpha" } }, new ArrayList<Object>(), 1);
		}

		public String getExcelTemplateName() {
			return "chain-excel";
		}

		public ISimplePrintData getWordPrintData() {
			return new CommonWordPrintData().put("name", "张三");
		}

		public String getWordTemplateName() {
			return "chain-word";
		}

		public String broken() {
			throw new IllegalStateException("broken");
		}
	}

	@Override
	protected String getConfigPath() {
		return "struts-default.xml,struts.xml,struts-test.xml";
	}

	@Before
	public void grants() throws Exception {
		WebApp.grants();
		// U1's own grants for the test print action and the print service
		WebApp.jdbc().update("INSERT INTO QX_AUTH (AUTH_DM, AUTH_MC, AUTH_LJ, AUTH_CC, SJ_AUTH_DM) VALUES "
				+ "('P1', '打印', 'testPrint!print.action', '2', 'M2'), ('P2', '打印服务', 'webPrintService!execute.action', '2', 'M2')");
		WebApp.jdbc().update("INSERT INTO QX_USER_AUTH VALUES ('U1', 'P1'), ('U1', 'P2')");
		// The permission check reads grants from this cache, so the rows inserted above count only
		// after the refresh; permissionCheck shows a change taking effect the same way.
		CacheServlet.freshCache(DBHelper.getPm());
	}

	/**
	 * Logs in U1 with an empty role list, leaving only the grants made to U1 itself.
	 */
	private void logIn() {
		User user = new User();
		user.setUSER_DM("U1");
		user.setRoles(new ArrayList<Role>());
		UserHelper.setLoginUser(request, user);
	}

	@Test
	public void permissionCheck() throws Exception {
		request.setParameter("orgdm", "O1");
		// Nobody is logged in yet: the role tree still answers success, while the print action
		// answers login with a tip.
		ActionProxy proxy = getActionProxy("/roleTree!test.action");
		assertEquals("success", proxy.execute());

		proxy = getActionProxy("/testPrint!printExcel.action");
		assertEquals("login", proxy.execute());
		assertEquals("您还没有登录，请登陆系统", proxy.getInvocation().getInvocationContext().get("tip"));

		// Once M1A is taken from every role and the cache is refreshed, the role tree asks for a
		// login too.
		WebApp.jdbc().update("DELETE FROM QX_ROLE_AUTH WHERE AUTH_DM = 'M1A'");
		CacheServlet.freshCache(DBHelper.getPm());
		assertEquals("login", getActionProxy("/roleTree!test.action").execute());

		// The proxy is made before the login is set on the shared request. U1, with no grant of
		// M1A, still gets login until that grant is added and the cache refreshed.
		proxy = getActionProxy("/roleTree!test.action");
		logIn();
		assertEquals("login", proxy.execute());
		WebApp.jdbc().update("INSERT INTO QX_USER_AUTH VALUES ('U1', 'M1A')");
		CacheServlet.freshCache(DBHelper.getPm());
		proxy = getActionProxy("/roleTree!test.action");
		logIn();
		assertEquals("success", proxy.execute());
	}

	@Test
	public void roleTreeOfTheOrgsActiveRoles() throws Exception {
		// Only O1's roles marked 1 should show, so R3, marked 0, and R4, of O2, are left out. Each
		// user's own role comes back checked.
		WebApp.jdbc().update("DELETE FROM QX_ROLE");
		WebApp.jdbc().update("DELETE FROM qx_user_role");
		WebApp.jdbc().update("INSERT INTO QX_ROLE VALUES ('R1', '管理员', 'O1', '1'), ('R2', '操作员', 'O1', '1'), "
				+ "('R3', '停用', 'O1', '0'), ('R4', '别处', 'O2', '1')");
		// O''Neil is SQL for O'Neil, so a name containing a quote is looked up too.
		WebApp.jdbc().update("INSERT INTO qx_user_role VALUES ('U1', 'R1'), ('O''Neil', 'R2')");
		assertEquals("{R1=1, R2=0}", tree("U1"));
		assertEquals("{R1=0, R2=1}", tree("O'Neil"));

		// With the table renamed the query fails and the BadSqlGrammarException reaches the
		// caller; finally renames it back for the tests that follow.
		WebApp.jdbc().update("RENAME TABLE QX_ROLE TO QX_ROLE_AWAY");
		try {
			getActionProxy("/roleTree!test.action").execute();
			fail();
		} catch (BadSqlGrammarException expected) {
		} finally {
			WebApp.jdbc().update("RENAME TABLE QX_ROLE_AWAY TO QX_ROLE");
		}
	}

	/**
	 * Runs the role tree for org O1 and the given user name, and checks that the JSON root is 全部,
	 * expanded, with every child under parent 0. Returns each child's checked flag by id, sorted
	 * by the TreeMap so the string compares the same each run.
	 */
	private String tree(String name) throws Exception {
		request.setParameter("orgdm", "O1");
		request.setParameter("name", name);
		ActionProxy proxy = getActionProxy("/roleTree!test.action");
		assertEquals("success", proxy.execute());
		JSONObject root = JSONArray.fromObject(((RoleTreeAction) proxy.getAction()).getResult()).getJSONObject(0);
		assertEquals("全部", root.getString("text"));
		assertEquals(true, root.getBoolean("isExpand"));
		Map<String, String> checked = new TreeMap<String, String>();
		JSONArray children = root.getJSONArray("children");
		for (int i = 0; i < children.size(); i++) {
			checked.put(children.getJSONObject(i).getString("id"), children.getJSONObject(i).getString("checked"));
			assertEquals("0", children.getJSONObject(i).getString("parentId"));
		}
		return checked.toString();
	}

	@Test
	public void exceptionInterceptorLogsAndThrowsOn() throws Exception {
		ActionProxy proxy = getActionProxy("/testPrint!broken.action");
		logIn();
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// Captures what ExceptionInterceptor logs; the appender is removed in finally so later
		// tests write nothing into it.
		Logger.getLogger(ExceptionInterceptor.class).addAppender(appender);
		try {
			proxy.execute();
			fail();
		} catch (IllegalStateException expected) {
			assertEquals("broken", expected.getMessage());
		} finally {
			Logger.getLogger(ExceptionInterceptor.class).removeAppender(appender);
		}
		// The interceptor logs the error and a line naming the action class and method, then
		// throws the same exception on.
		assertTrue(log.toString(), log.toString().startsWith("ERROR - java.lang.IllegalStateException: broken"));
		assertTrue(log.toString(), log.toString().contains("[melsatix] " + TestPrintAction.class.getName() + ".broken"));
	}

	@Test
	public void webPrintServiceWithoutDataAnswersTheErrorPage() throws Exception {
		logIn();
		// No print data is on the request, so the service answers its GBK error page.
		String page = executeAction("/webPrintService.action");
		assertTrue(page, page.contains("<b>\n打印失败：打印数据为空！\n</b>"));
		assertEquals("text/html; charset=GBK", response.getContentType());
	}

	@Test
	public void aFailedPrintAnswersTheErrorPageNotADownload() throws Exception {
		logIn();
		// These attributes name the data, the helper, the template and the print type. The
		// template nope does not exist, so the page is an error and no Content-Disposition header
		// makes it a download.
		request.setAttribute("PRINT_DATA_KEY", new TestPrintAction().getExcelPrintData());
		request.setAttribute("PRINT_HELPER_NAME_KEY", "ComplexExcelPrint");
		request.setAttribute("PRINT_TEMPLATE_NAME_KEY", "nope");
		request.setAttribute("PRINT_TYPE_KEY", "PRINT_TYPE_EXCEL");
		String page = executeAction("/webPrintService.action");
		assertTrue(page, page.contains("打印失败于：获取名称标识为：nope的打印模板输入失败！"));
		assertEquals("text/html; charset=GBK", response.getContentType());
		assertEquals(null, response.getHeader("Content-Disposition"));
	}

	@Test
	public void printExcelChainsToTheFilledWorkbook() throws Exception {
		// A blank .xls template with the sheets head and list, registered as chain-excel. The
		// print puts Alpha into row 1 of the first sheet and sends the result as chain-excel.xls.
		HSSFWorkbook template = new HSSFWorkbook();
		template.createSheet("head");
		template.createSheet("list");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		template.write(bytes);
		WebApp.template("chain-excel", bytes.toByteArray());
		logIn();
		executeAction("/testPrint!printExcel.action");
		assertEquals("attachment;filename=chain-excel.xls", response.getHeader("Content-Disposition"));
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals("Alpha", book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
	}

	@Test
	public void printWordChainsToTheFilledDocument() throws Exception {
		// The template is GB2312 text; ${name} is replaced by 张三, and the result is sent as
		// chain-word.doc in the same encoding.
		WebApp.template("chain-word", "<p>${name}</p>".getBytes("GB2312"));
		logIn();
		executeAction("/testPrint!printWord.action");
		assertEquals("attachment;filename=chain-word.doc", response.getHeader("Content-Disposition"));
		assertEquals("<p>张三</p>", new String(response.getContentAsByteArray(), "GB2312"));
	}
}
