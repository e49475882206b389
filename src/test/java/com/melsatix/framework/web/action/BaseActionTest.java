/*
 * Runs a BaseAction directly, without Struts, with an IAO that echoes what it is given. It checks
 * that the login user and the deal method reach the IAO, and that its messages and APPException
 * come back as action messages and errors.
 */
package com.melsatix.framework.web.action;

import static org.junit.Assert.assertEquals;

import com.melsatix.WebApp;
import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.envelope.BaseResponseEnvelope;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.core.helper.UserHelper;
import com.melsatix.framework.iao.BaseIAO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class BaseActionTest {

	/** Answers with the login user and the deal method, a message, and the request's APPException if any. */
	static class EchoIAO extends BaseIAO {
		protected BaseResponseEnvelope performTask(BaseRequestEnvelope reqEnv) {
			BaseResponseEnvelope res = new BaseResponseEnvelope();
			res.putData("user", reqEnv.getLoginUser().getUSER_DM() + "/" + reqEnv.getDealMethod());
			res.getMessages().add("已处理");
			res.setAPPException(reqEnv.<APPException> getData("fail"));
			return res;
		}
	}

	static class EchoAction extends BaseAction<BaseIAO> {
		private static final long serialVersionUID = 1L;
	}

	private static EchoAction action(MockHttpServletRequest request) {
		EchoAction action = new EchoAction();
		action.setServletRequest(request);
		action.setIao(new EchoIAO());
		return action;
	}

	@Test
	public void theLoginUserGoesInAndTheResponseComesBack() throws Exception {
		WebApp.start();
		MockHttpServletRequest request = new MockHttpServletRequest();
		EchoAction action = action(request);
		assertEquals("success", action.execute());
		// With nobody logged in, the IAO sees the user anonymous, and the deal method is
		// dealMethod because none is set.
		assertEquals("anonymous/dealMethod", action.getResponseData("user"));
		assertEquals("[已处理]", action.getActionMessages().toString());

		User user = new User();
		user.setUSER_DM("U1");
		UserHelper.setLoginUser(request, user);
		// A new action is built on the same request, which now holds U1.
		action = action(request);
		// EchoIAO hands this exception back on its response, and its message becomes the action's
		// one error.
		action.putRequestData("fail", new APPException("业务失败"));
		action.execute();
		assertEquals("U1/dealMethod", action.getResponseData("user"));
		assertEquals("[业务失败]", action.getActionErrors().toString());
	}
}
