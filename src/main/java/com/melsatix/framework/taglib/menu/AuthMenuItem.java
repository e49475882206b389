/*
 * A first-level menu entry with the second-level entries added under it in call order. sort
 * reorders them in place by XS_SX parsed as integers, so 2 comes before 10, unlike a string sort.
 * A null or non-numeric XS_SX throws NumberFormatException.
 */
package com.melsatix.framework.taglib.menu;

import com.melsatix.components.qxgl.auth.Auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一级菜单项及其下的二级菜单
 */
public class AuthMenuItem {

	private Auth auth;

	private List<Auth> auths = new ArrayList<Auth>();

	public AuthMenuItem() {
	}

	public AuthMenuItem(Auth auth) {
		this.auth = auth;
	}

	public void addAuth(Auth auth) {
		this.auths.add(auth);
	}

	/**
	 * 二级菜单按XS_SX升序排列
	 */
	public void sort() {
		Collections.sort(auths, new Comparator<Auth>() {
			public int compare(Auth o1, Auth o2) {
				return Integer.parseInt(o1.getXS_SX()) - Integer.parseInt(o2.getXS_SX());
			}
		});
	}

	public Auth getAuth() {
		return auth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	public List<Auth> getAuths() {
		return auths;
	}
}
