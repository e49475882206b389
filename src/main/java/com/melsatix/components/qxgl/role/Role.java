/*
 * A serializable role: serial number, name and a check flag. Because it is Serializable it can
 * travel inside User, which is also Serializable, and be deep-copied by MelsaTixUtil.clone.
 */
package com.melsatix.components.qxgl.role;

import java.io.Serializable;

/**
 * 角色。
 */
public class Role implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ROLE_LSH; // 角色流水号
	private String ROLE_MC; // 角色名称
	private String LRRY_DM; // 角色树中是否勾选：1勾选，0不勾选

	public String getROLE_LSH()
	{
		return ROLE_LSH;
	}

	public void setROLE_LSH(String ROLE_LSH)
	{
		this.ROLE_LSH = ROLE_LSH;
	}

	public String getROLE_MC()
	{
		return ROLE_MC;
	}

	public void setROLE_MC(String ROLE_MC)
	{
		this.ROLE_MC = ROLE_MC;
	}

	public String getLRRY_DM()
	{
		return LRRY_DM;
	}

	public void setLRRY_DM(String LRRY_DM)
	{
		this.LRRY_DM = LRRY_DM;
	}
}
