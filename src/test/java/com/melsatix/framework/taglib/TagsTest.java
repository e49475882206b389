/*
 * Renders each tag as a JSP page would, through a mock page context around a Struts-wrapped
 * request, and compares the HTML written to the response. Before each test WebApp.grants() runs
 * and the page is built. The run method then drives one tag and returns the response text. The
 * menu tests log in a user first, and the paging tests put a PageBean on the page's value stack
 * for PageTag to find.
 */
package com.melsatix.framework.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsatix.WebApp;
import com.melsatix.components.qxgl.role.Role;
import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.core.helper.UserHelper;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.db.DBPersistenceManager;
import com.melsatix.framework.taglib.menu.GwinMenuTag;
import com.melsatix.framework.taglib.menu.LeftMenuTag;
import com.melsatix.framework.taglib.menu.TopMenuTag;
import com.melsatix.framework.taglib.splitpage.PageBean;
import com.melsatix.framework.taglib.splitpage.PageTag;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.Arrays;

import javax.servlet.jsp.tagext.Tag;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.apache.struts2.views.jsp.TagUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The tags as a JSP page runs them, on a request that went through the Struts filter.
 */
public class TagsTest extends StrutsJUnit4TestCase<Object> {
	private MockPageContext page;

	@Before
	public void setUpPage() throws Exception {
		WebApp.grants();
		// The page tests expect every plain paging link to start with /list.action, the forwarded
		// request URI given here.
		request.setAttribute("javax.servlet.forward.request_uri", "/list.action");
		response.setCharacterEncoding("UTF-8");
		page = new MockPageContext(servletContext, new StrutsRequestWrapper(request), response);
	}

	/**
	 * Calls doStartTag and then doEndTag, and returns all the response text so far. The flush
	 * moves what the page writer still holds into the response; without it the string could come
	 * back short.
	 */
	private String run(Tag tag) throws Exception {
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		page.getOut().flush();
		return response.getContentAsString();
	}

	/**
	 * Logs in U1 holding the roles R1 and 33333, so the menus are built for this user and these
	 * roles.
	 */
	private void logIn() {
		Role r1 = new Role();
		r1.setROLE_LSH("R1");
		Role anonymous = new Role();
		anonymous.setROLE_LSH("33333");
		User user = new User();
		user.setUSER_DM("U1");
		user.setRoles(Arrays.asList(r1, anonymous));
		UserHelper.setLoginUser(request, user);
	}

	@Test
	public void menu() throws Exception {
		logIn();
		// Each top entry holds its children in a nested list, and only the second top entry has an
		// id.
		assertEquals("<div id=\"menu\" class=\"menu\"><ul>"
				+ "<li><a id=\"\" class=\"haveNodes\" href=\"#\" target=\"main\">业务</a>"
				+ "<ul><li><a class=\"\" href=\"order!list.action\" target=\"main\">订单</a></li></ul></li>"
				+ "<li><a id=\"qxgl\" class=\"haveNodes\" href=\"#\" target=\"main\">系统管理</a>"
				+ "<ul><li><a class=\"\" href=\"qxgl/user!list.action\" target=\"main\">用户</a></li>"
				+ "<li><a class=\"\" href=\"roleTree!test.action\" target=\"main\">角色树</a></li></ul></li>"
				+ "</ul></div>", run(new GwinMenuTag()));
	}

	@Test
	public void topMenu() throws Exception {
		logIn();
		assertEquals("<ul><li><a href=\"#\" target=\"main\">业务</a></li><li><a href=\"#\" target=\"main\">系统管理</a></li></ul>",
				run(new TopMenuTag()));
	}

	@Test
	public void leftMenu() throws Exception {
		logIn();
		// There is one list per top entry, in the top menu's order, so M2 holds 业务 and M1 holds
		// 系统管理.
		assertEquals("<ul id=\"M2\"><li><a href=\"order!list.action\" target=\"main\">订单</a></li></ul>"
				+ "<ul id=\"M1\"><li><a href=\"qxgl/user!list.action\" target=\"main\">用户</a></li>"
				+ "<li><a href=\"roleTree!test.action\" target=\"main\">角色树</a></li></ul>", run(new LeftMenuTag()));
	}

	/**
	 * Ten items a page, so 95 items give the 10 pages the assertions expect.
	 */
	private PageBean pageBean(int items, int pageno) {
		PageBean bean = new PageBean(10);
		bean.setPageno(pageno);
		bean.setTotalitems(items);
		return bean;
	}

	@Test
	public void pageOfNinetyFive() throws Exception {
		ValueStack stack = TagUtils.getStack(page);
		// The bean is stored under a name of its own, so the tag is told to look up rows.
		stack.set("rows", pageBean(95, 3));
		PageTag tag = new PageTag();
		tag.setPageBeanName("rows");
		tag.setStyleClass("pages");
		String html = run(tag);
		// The default output carries both the script links and, at its end, plain links: page 3 is
		// current, with 2 before it, 4 after it and 10 last.
		assertTrue(html, html.startsWith("<span  class='pages'><a href='javascript:setPageNo(\"1\")' >[首页]</a>"
				+ "<a href='javascript:setPageNo(\"2\")' >[上一页]</a><a href='javascript:setPageNo(\"1\")' >1</a>&nbsp;"
				+ "<a href='javascript:setPageNo(\"2\")' >2</a>&nbsp;<strong>3</strong>&nbsp;"));
		assertTrue(html, html.contains("<a href='javascript:setPageNo(\"10\")' >10</a>&nbsp;<a href='javascript:setPageNo(\"4\")' >[下一页]</a>"));
		assertTrue(html, html.contains("[共10页，共95条]"));
		assertTrue(html, html.contains("<input id='nextpageno' type='hidden' name='pageBean.pageno' value='1'></input>"));
		assertTrue(html, html.endsWith("<a href='/list.action?pageNo=1'>[首页]</a><a href='/list.action?pageNo=2'>[上一页]</a>3"
				+ "<a href='/list.action?pageNo=4'>[下一页]</a><a href='/list.action?pageNo=10'>[末页]</a>"));
	}

	@Test
	public void textThemeWithIncludes() throws Exception {
		ValueStack stack = TagUtils.getStack(page);
		// No bean name is set on this tag, so it reads the bean stored as pageBean.
		stack.set("pageBean", pageBean(95, 3));
		stack.set("q", "a b&");
		stack.set("n", Integer.valueOf(5));
		PageTag tag = new PageTag();
		tag.setTheme("text");
		// q and n are appended URL-encoded to each link, so a b& becomes a+b%26; none is not on
		// the stack and adds nothing.
		tag.setIncludes("q,n,none");
		assertEquals("<span ><a href='/list.action?pageNo=1&q=a+b%26&n=5'>[首页]</a><a href='/list.action?pageNo=2&q=a+b%26&n=5'>[上一页]</a>3"
				+ "<a href='/list.action?pageNo=4&q=a+b%26&n=5'>[下一页]</a><a href='/list.action?pageNo=10&q=a+b%26&n=5'>[末页]</a>",
				run(tag));
	}

	@Test
	public void aPageBeanFilledByTheQuery() throws Exception {
		DBPersistenceManager pm = DBHelper.getPm();
		PageBean bean = new PageBean(10);
		bean.setPageno(2);
		// Five copies of QX_AUTH are joined by UNION ALL, and the bean, set to page 2, is filled
		// from the result.
		pm.queryPageList("SELECT AUTH_DM FROM QX_AUTH UNION ALL SELECT AUTH_DM FROM QX_AUTH UNION ALL SELECT AUTH_DM FROM QX_AUTH "
				+ "UNION ALL SELECT AUTH_DM FROM QX_AUTH UNION ALL SELECT AUTH_DM FROM QX_AUTH", String.class, null, bean);
		TagUtils.getStack(page).set("pageBean", bean);
		PageTag tag = new PageTag();
		tag.setTheme("number");
		String html = run(tag);
		assertTrue(html, html.contains("<strong>2</strong>&nbsp;<a href='javascript:setPageNo(\"3\")' >3</a>&nbsp;<a href"));
		// 30 rows in all means QX_AUTH holds 6 rows, and at 10 a page that gives 3 pages.
		assertTrue(html, html.contains("[共3页，共30条]"));
	}
}
