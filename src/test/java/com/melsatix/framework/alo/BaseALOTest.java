/*
 * Tests BaseALO.execute with an anonymous subclass whose doService reads in and acts on its value.
 * A plain value is stored in out with ! appended, app throws a shared APPException, and other
 * throws an IllegalStateException. The tests check that data passes through the envelopes, and
 * that an APPException is rethrown unchanged and also recorded on resEnv. They also check that any
 * other exception reaches the caller as an APPException with the original as its cause.
 */
package com.melsatix.framework.alo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.exception.APPException;

import org.junit.Test;

public class BaseALOTest {
	private final APPException appException = new APPException("业务失败");
	private final IllegalStateException other = new IllegalStateException("other");

	private final BaseALO alo = new BaseALO() {
		protected void doService() {
			String in = getData("in");
			if ("app".equals(in)) {
				throw appException;
			}
			if ("other".equals(in)) {
				throw other;
			}
			putData("out", in + "!");
		}
	};

	private BaseRequestEnvelope request(String in) {
		BaseRequestEnvelope req = new BaseRequestEnvelope();
		req.putData("in", in);
		return req;
	}

	@Test
	public void dataGoesInAndOut() {
		assertEquals("hi!", alo.execute(request("hi")).getData("out"));
	}

	@Test
	public void anAppExceptionIsSetOnTheResponseAndThrownOn() {
		try {
			alo.execute(request("app"));
			fail();
		} catch (APPException e) {
			assertSame(appException, e);
			assertSame(appException, alo.resEnv.getAPPException());
		}
	}

	@Test
	public void anyOtherExceptionComesOutWrapped() {
		try {
			alo.execute(request("other"));
			fail();
		} catch (APPException e) {
			assertSame(other, e.getCause());
		}
	}
}
