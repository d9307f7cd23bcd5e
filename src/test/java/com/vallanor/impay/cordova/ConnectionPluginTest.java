/*
 * Runs ConnectionPlugin.safeAjax against a PayServer started for each test on a free port.
 * Constants.SERVER_URL is pointed at that server so that DroidBaseActivity's post reaches it. Each
 * call polls until the recorder holds a result, then checks that the request's fields came back
 * and that the latest dialog is no longer showing.
 */
package com.vallanor.impay.cordova;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.vallanor.impay.base.Constants;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.PayServer;

public class ConnectionPluginTest extends PluginTestBase {

	/**
	 * getStatus returns the status ordinal, so results are compared as ints.
	 */
	private static final int OK = PluginResult.Status.OK.ordinal();
	private static final int ERROR = PluginResult.Status.ERROR.ordinal();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = PayServer.start(0);
		Constants.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** 发出请求，等页面收到回答，且等待框已关 */
	private PluginResult safeAjax(String data) throws Exception {
		Recorder callback = exec("ConnectionPlugin", "safeAjax", "[\"/query\"," + data + "]");
		// The loop runs up to 500 rounds of 10 ms, about 5 s in all. Each round idles the main
		// looper so that runOnUiThread work and the result broadcast actually run.
		for (int i = 0; i < 500 && callback.result == null; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return callback.result;
	}

	@Test
	public void queriesReachServerWithTheirFieldsOnly() throws Exception {
		PluginResult result = safeAjax("{\"application\":\"GetLotteryAwardNumber\","
				+ "\"lotteryId\":\"001\",\"queryFlag\":\"1\",\"offset\":\"0\"}");
		assertEquals(OK, result.getStatus());
		JSONObject lottery = new JSONObject(result.getMessage());
		assertEquals("GetLotteryAwardNumber", lottery.getString("application"));
		assertEquals("001/1/0", lottery.getString("lotteryId") + "/"
				+ lottery.getString("queryFlag") + "/" + lottery.getString("offset"));

		JSONObject train = new JSONObject(safeAjax("{\"application\":\"GetTrainNumberInfo\","
				+ "\"outCity\":\"北京\",\"arrCity\":\"上海\",\"timeQuantum\":\"1\","
				+ "\"mobileNo\":\"13800000000\",\"outDate\":\"20261217\",\"trainType\":\"G\"}").getMessage());
		assertEquals("北京", train.getString("outCity"));
		assertEquals("G", train.getString("trainType"));
		assertEquals("", train.getString("page") + train.getString("trainNo"));
		assertFalse(train.has("lotteryId"));
		// page and trainNo are present but empty. The count is 7 sent fields, plus page and
		// trainNo, plus respCode, which makes 10, so nothing from the lottery request was carried
		// over.
		assertEquals(10, train.length());
	}

	@Test
	public void refusedAndUnreachableAnswerError() throws Exception {
		// An empty application gets respCode 9998 from PayServer. After stop, the refused
		// connection gives DroidBaseActivity's 9999. Both end as ERROR.
		assertEquals(ERROR, safeAjax("{\"application\":\"\"}").getStatus());
		server.stop(0);
		assertEquals(ERROR, safeAjax("{\"application\":\"GetLotteryCurrentPeriod\"}").getStatus());
	}
}
