package com.melsatix.framework.core.envelope;

import com.melsatix.components.qxgl.user.User;

/**
 * <p>模块客户端请求信封对象</p>
*/

public class BaseRequestEnvelope extends DataEnvelope
{

	// 处理方法
	private String dealMethod = null;
	// session中的登录用户
	private User loginUser;

	/**
	  * @return Returns the dealMethod.
	  */
	public String getDealMethod()
	{
		return dealMethod;
	}

	/**
	  * @param dealMethod The dealMethod to set.
	  */
	public void setDealMethod(String dealMethod)
	{
		this.dealMethod = dealMethod;
	}

	/**
	 * @return Returns the loginUser.
	 */
	public User getLoginUser()
	{
		// Null until setLoginUser is called.
		return loginUser;
	}

	/**
	 * @param loginUser The loginUser to set.
	 */
	public void setLoginUser(User loginUser)
	{
		// Stores the reference only, so later changes to the User object show through this
		// envelope.
		this.loginUser = loginUser;
	}

}
