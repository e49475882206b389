/*
 * Stores, removes and reads the logged-in User in the HTTP session under one fixed key. When there
 * is no user, both setLoginUser and the getter build an anonymous User with a single role whose
 * serial is "33333". The setter stores it, while the getter only returns it.
 */
package com.melsatix.framework.core.helper;

import com.melsatix.components.qxgl.role.Role;
import com.melsatix.components.qxgl.user.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class UserHelper
{
	public static final String USER_SESSION_KEY = "MELSATIX_USER_KEY";

	/**
	 *  设置session user
	 * @param request
	 * @param user
	 */
	public static void setLoginUser(HttpServletRequest request, User user)
	{
		if (user == null)
		{
			user = new User();
			user.setUSER_DM("anonymous");
			user.setUSER_MC("匿名");
			List<Role> roles = new ArrayList<Role>();
			user.setRoles(roles);

			// 匿名角色
			Role role = new Role();
			role.setROLE_LSH("33333");
			role.setROLE_MC("匿名角色");

			roles.add(role);
		}
		// getSession() creates a session when none exists, so the user is always stored.
		request.getSession().setAttribute(USER_SESSION_KEY, user);
	}

	/**
	 *  删除session user
	 * @param request
	 */
	public static void removeLoginUser(HttpServletRequest request)
	{
		request.getSession().removeAttribute(USER_SESSION_KEY);
	}

	/**
	 *  从request中获得Session User
	 * @param request
	 * @return
	 */
	public static User getLoginUserFromRequest(HttpServletRequest request)
	{
		User user = null;
		// Even reading creates a session if none exists, because getSession() takes no argument.
		Object o = request.getSession().getAttribute(USER_SESSION_KEY);
		if (o == null)
		{
			// A fresh anonymous user is built on each call and never saved, so two calls return
			// different objects; its display name also differs from the one setLoginUser stores.
			user = new User();
			user.setUSER_DM("anonymous");
			user.setUSER_MC("anonymous");
			List<Role> roles = new ArrayList<Role>();
			user.setRoles(roles);

			// 匿名角色
			Role role = new Role();
			role.setROLE_LSH("33333");
			role.setROLE_MC("匿名角色");

			roles.add(role);
		}
		else
		{
			user = (User) o;
		}
		return user;
	}
}
