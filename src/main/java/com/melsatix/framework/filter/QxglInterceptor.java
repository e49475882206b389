/*
 * A Struts 2 interceptor that lets an action run only when the logged-in user is permitted to
 * reach it. It builds a relative URL such as "qxgl/role!addRole.action" from the namespace, action
 * name and method. jugeAuth then matches that URL against the AUTH_LJ paths cached for the user's
 * roles and for the user. When no path matches, it sets a tip and returns the "login" result
 * without invoking the action.
 */
package com.melsatix.framework.filter;

import com.melsatix.components.qxgl.role.Role;
import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.cache.gwincache.QxglCacheManager;
import com.melsatix.framework.core.helper.UserHelper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.StrutsStatics;

public class QxglInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 1L;

	public String intercept(ActionInvocation invocation) throws Exception {
		ActionContext actionContext = invocation.getInvocationContext();
		HttpServletRequest request = (HttpServletRequest) actionContext
				.get(StrutsStatics.HTTP_REQUEST);
		User user = UserHelper.getLoginUserFromRequest(request);
		String namespace = invocation.getProxy().getNamespace();
		// A namespace like "/qxgl" gains a trailing slash. The root "/" does not, so root actions
		// become "/role" rather than "//role".
		if (namespace != null && namespace.trim().length() > 1
				&& !("/".equals(namespace.trim()))) {
			namespace += "/";
		}
		String method = invocation.getProxy().getMethod();
		String url = namespace + invocation.getProxy().getActionName();
		// An empty method adds no "!" part, giving e.g. "/qxgl/role.action". The leading slash is
		// stripped next.
		if (invocation.getProxy() != null && !"".equals(method)) {
			url += "!" + method;
		}
		url += ".action";
		if (url.startsWith("/"))
			url = url.substring(1);

		if (jugeAuth(user, url)) {
			return invocation.invoke();
		} else {
			System.out.println("禁止访问" + url);
			actionContext.put("tip", "您还没有登录，请登陆系统");
			return "login";
		}
	}

	/**
	 * 验证权限
	 */
	public static boolean jugeAuth(User user, String url) {
		// A null user is denied. Role paths are tried before the user's own, and the first full
		// match returns true.
		boolean pass = false;
		if (user == null)
			return pass;

		List<Role> roles = user.getRoles();
		if (roles != null) {
			for (Role role : roles) {
				Collection<Map<String, Object>> auths = QxglCacheManager
						.getRoleAuth(role).values();
				for (Map<String, Object> auth : auths) {
					String lj = (String) auth.get("AUTH_LJ");
					// Each "!word" in a stored path becomes "(!\\w+)*". An entry
					// "qxgl/role!list.action" then matches "qxgl/role.action" and
					// "qxgl/role!addRole.action". The whole URL must match because matches() is
					// used.
					lj = lj.replaceAll("(!\\w+)", "(!\\\\w+)*");
					Pattern p = Pattern.compile(lj);
					Matcher m = p.matcher(url);
					if (m.matches())
						return true;
				}
			}
		}

		Collection<Map<String, Object>> auths = QxglCacheManager
				.getUserAuth(user.getUSER_DM()).values();
		for (Map<String, Object> auth : auths) {
			String lj = (String) auth.get("AUTH_LJ");
			lj = lj.replaceAll("(!\\w+)", "(!\\\\w+)*");
			Pattern p = Pattern.compile(lj);
			Matcher m = p.matcher(url);
			if (m.matches())
				return true;
		}

		return pass;
	}

	public static void main(String[] args) {
		// Strips "!addRole" to print "qxgl/role.action", then prints "qxgl/role.action" again
		// because it matches the widened pattern.
		Pattern p = Pattern.compile("qxgl/role(!\\w+)*.action");
		String input = "qxgl/role!addRole.action";

		System.out.println(input.replaceAll("(!\\w+)*", ""));

		input = "qxgl/role.action";
		Matcher m = p.matcher(input);
		if (m.matches()) {
			System.out.println(m.group());
		}

		String url = "/qxgl";
		System.out.println(url.substring(1,
				url.substring(1).indexOf("/") + 1));
		
	}
}
