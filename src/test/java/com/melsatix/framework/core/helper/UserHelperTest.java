/*
 * Checks that a login user set on a request is returned as it is, and that an absent, null or
 * removed user gives an anonymous user instead.
 */
package com.melsatix.framework.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melsatix.components.qxgl.user.User;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class UserHelperTest {

	@Test
	public void theSessionUserOrTheAnonymousOne() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertAnonymous(UserHelper.getLoginUserFromRequest(request));
		// Setting null must leave the anonymous fallback in place.
		UserHelper.setLoginUser(request, null);
		assertAnonymous(UserHelper.getLoginUserFromRequest(request));
		User user = new User();
		UserHelper.setLoginUser(request, user);
		assertSame(user, UserHelper.getLoginUserFromRequest(request));
		UserHelper.removeLoginUser(request);
		assertAnonymous(UserHelper.getLoginUserFromRequest(request));
	}

	/**
	 * The anonymous user is recognised by its code and by holding exactly one role with that fixed
	 * serial number.
	 */
	private static void assertAnonymous(User user) {
		assertEquals("anonymous", user.getUSER_DM());
		assertEquals(1, user.getRoles().size());
		assertEquals("33333", user.getRoles().get(0).getROLE_LSH());
	}
}
