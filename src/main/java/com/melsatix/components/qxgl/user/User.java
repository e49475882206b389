/*
 * A serializable login user with a code, a name and a role list. setRoles stores the caller's list
 * and getRoles returns that same reference, so changing the list changes the user; each Role must
 * be Serializable for the user to serialize.
 */
package com.melsatix.components.qxgl.user;

import com.melsatix.components.qxgl.role.Role;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户，存放在HTTP session中。
 */
public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String USER_DM; // 用户代码
	private String USER_MC; // 用户名称
	private List<Role> roles; // 用户拥有的角色

	public String getUSER_DM()
	{
		return USER_DM;
	}

	public void setUSER_DM(String USER_DM)
	{
		this.USER_DM = USER_DM;
	}

	public String getUSER_MC()
	{
		return USER_MC;
	}

	public void setUSER_MC(String USER_MC)
	{
		this.USER_MC = USER_MC;
	}

	public List<Role> getRoles()
	{
		return roles;
	}

	public void setRoles(List<Role> roles)
	{
		this.roles = roles;
	}
}
