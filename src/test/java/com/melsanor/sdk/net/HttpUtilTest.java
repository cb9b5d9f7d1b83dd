/*
 * Tests HttpUtil's asynchronous POST against the test backend and checks how AccountVo parses
 * JSON. post() sends a fixed JSON body with an AccountParser and a Recorder callback. It then
 * blocks in TestSupport.waitFor until the Recorder holds an end result or an exception. The first
 * test runs the same checks over a plain and a TLS URL, and the second sends to an unknown
 * endpoint. The last test calls AccountVo.parseJson directly and makes no request.
 */
package com.melsanor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsanor.sdk.TestSupport;
import com.melsanor.sdk.parser.AccountParser;
import com.melsanor.sdk.vo.AccountVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/**
	 * Stores whatever each callback receives so the test thread can read it after waiting; a field
	 * that is still null means that callback has not fired.
	 */
	static class Recorder implements IUrlRequestCallBack {
		Object started;
		CallBackResult end;
		Object exception;

		public void urlRequestStart(Object url) {
			started = url;
		}

		public void urlRequestEnd(CallBackResult result) {
			end = result;
		}

		public void urlRequestException(Object url) {
			exception = url;
		}
	}

	private Recorder post(String url) {
		final Recorder r = new Recorder();
		HttpUtil.getInstance().doPost(RuntimeEnvironment.getApplication(), url, "{\"type\":\"1\"}", r, new AccountParser());
		// The wait accepts either outcome, so a request that fails ends the wait the same way a
		// successful one does.
		TestSupport.waitFor(() -> r.end != null || r.exception != null);
		return r;
	}

	@Test
	public void parsedAccountComesBackOverHttpAndHttps() {
		for (String url : new String[] { "http://m.portal.example/service/auth/oneKeyReg",
				"https://m.service.example/service/auth/oneKeyReg" }) {
			Recorder r = post(url);
			// urlRequestStart gets the same URL string that was given to doPost.
			assertEquals(url, r.started);
			// The result has two layers: end.obj is a ResponseResultVO, and that VO's obj is the
			// AccountVo built by the AccountParser passed to doPost.
			ResponseResultVO vo = (ResponseResultVO) r.end.obj;
			assertTrue(vo.isSuccess);
			assertFalse(vo.LKEY.isEmpty());
			AccountVo account = (AccountVo) vo.obj;
			assertTrue(account.code.startsWith("v5"));
			assertFalse(account.password.isEmpty());
			// sessionId is static on CustomerHttpClient, so its value is shared by every request
			// made in this JVM.
			assertFalse(CustomerHttpClient.sessionId.isEmpty());
		}
	}

	@Test
	public void emptyAnswerEndsInException() {
		Recorder r = post("http://m.portal.example/service/no/such/endpoint");
		assertEquals(null, r.end);
		// On this path only the exception callback fires, and it gets a CallBackResult tagged -1
		// rather than the URL.
		assertEquals(-1, ((CallBackResult) r.exception).tag);
	}

	@Test
	public void missingAndNullKeysGiveDefaultsAndLaterFieldsStillParse() throws Exception {
		AccountVo vo = new AccountVo();
		// id, sex and state are JSON null and age is absent entirely, and both cases must fall
		// back to "", 0 or false. The code and loginPhone keys come after the nulls, so this also
		// checks that parsing goes on past them.
		vo.parseJson(new JSONObject("{\"id\":null,\"sex\":null,\"state\":null,\"code\":\"v5123\",\"loginPhone\":\"13800000000\"}"));
		assertEquals("", vo.id);
		assertEquals("", vo.age);
		assertEquals(0, vo.sex);
		assertFalse(vo.state);
		assertEquals("v5123", vo.code);
		assertEquals("13800000000", vo.loginPhone);
	}
}
