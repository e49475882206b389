/*
 * Holds one menu permission as seven strings with plain getters and setters and no checks. The
 * menu components write AUTH_LJ, TARGET and AUTH_MC into a link's href, target and text.
 * AuthMenuItem sorts second-level items by parsing XS_SX as an integer, so that field must hold a
 * whole number or sorting throws.
 */
package com.melsatix.components.qxgl.auth;

/**
 * 权限（菜单项）。
 */
public class Auth
{
	private String AUTH_CC; // 权限层次：1为一级菜单
	private String AUTH_DM; // 权限代码
	private String AUTH_LJ; // 权限链接
	private String AUTH_MC; // 权限名称
	private String SJ_AUTH_DM; // 上级权限代码
	private String TARGET; // 链接目标窗口
	private String XS_SX; // 显示顺序

	public String getAUTH_CC()
	{
		return AUTH_CC;
	}

	public void setAUTH_CC(String AUTH_CC)
	{
		this.AUTH_CC = AUTH_CC;
	}

	public String getAUTH_DM()
	{
		return AUTH_DM;
	}

	public void setAUTH_DM(String AUTH_DM)
	{
		this.AUTH_DM = AUTH_DM;
	}

	public String getAUTH_LJ()
	{
		return AUTH_LJ;
	}

	public void setAUTH_LJ(String AUTH_LJ)
	{
		this.AUTH_LJ = AUTH_LJ;
	}

	public String getAUTH_MC()
	{
		return AUTH_MC;
	}

	public void setAUTH_MC(String AUTH_MC)
	{
		this.AUTH_MC = AUTH_MC;
	}

	public String getSJ_AUTH_DM()
	{
		return SJ_AUTH_DM;
	}

	public void setSJ_AUTH_DM(String SJ_AUTH_DM)
	{
		this.SJ_AUTH_DM = SJ_AUTH_DM;
	}

	public String getTARGET()
	{
		return TARGET;
	}

	public void setTARGET(String TARGET)
	{
		this.TARGET = TARGET;
	}

	public String getXS_SX()
	{
		return XS_SX;
	}

	public void setXS_SX(String XS_SX)
	{
		this.XS_SX = XS_SX;
	}
}
