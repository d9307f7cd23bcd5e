/*
 * Calls each CordovaJFService action as the page would, through execAndWait, and checks its
 * visible effect: tab bar visibility, environment values, RSA and MD5 output, stored preferences
 * and the intents it starts. Robolectric records started activities, so getNextStartedActivity
 * reads the intent instead of opening a page.
 */
package com.vallanor.impay.cordova;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.vallanor.impay.activity.LoginActivity;
import com.vallanor.impay.activity.RecvBankListActivity;
import com.vallanor.impay.base.Constants;
import com.vallanor.impay.ui.huaxiazhifu.R;
import com.vallanor.impay.utils.CryptoUtils;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CordovaJFServiceTest extends PluginTestBase {

	/**
	 * execAndWait returns only after a task on the Cordova pool finishes and the main looper is
	 * idle, so every action used here must run on that pool.
	 */
	private Recorder call(String action, String args) throws Exception {
		return execAndWait("CordovaJFService", action, args);
	}

	private JSONObject json(String action) throws Exception {
		return new JSONObject(call(action, "[]").result.getMessage());
	}

	private String text(String action, String args) throws Exception {
		return call(action, args).result.getStrMessage();
	}

	@Test
	public void tabBarHidesAndShowsAfterLoadingDialogCloses() throws Exception {
		View bottom = activity.findViewById(R.id.main_bottom);
		call("isHiddenTabBar", "[\"hide\"]");
		assertEquals(View.GONE, bottom.getVisibility());
		// After hiding, the latest dialog is no longer showing; at setup that dialog is the
		// loading one from MainMenuActivity.onCreate.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		call("isHiddenTabBar", "[\"show\"]");
		assertEquals(View.VISIBLE, bottom.getVisibility());
	}

	@Test
	public void getEnvGivesNextTransLogAndNow() throws Exception {
		// Each getEnv raises the transaction number by exactly one and saves it as a long under
		// TRANS_LOG_NO in SETTINGINFOS; from 7, the next call gives 8 and stores 8.
		long first = json("getEnv").getLong("transLog");
		JSONObject env = json("getEnv");
		assertEquals(first + 1, env.getLong("transLog"));
		assertEquals(first + 1, activity.getSharedPreferences("SETTINGINFOS",
				Context.MODE_PRIVATE).getLong("TRANS_LOG_NO", 0));
		assertEquals("android" + Build.VERSION.RELEASE, env.getString("osType"));
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), env.getString("transDate"));
		assertTrue(env.getString("transTime").matches("\\d{6}"));
	}

	@Test
	public void rsaEncodeEncryptsPasswordAndAccount() throws Exception {
		String args = "[{\"password\":\"123456\",\"account\":\"13800000000\"}]";
		String first = text("RSAEncode", args);
		// 256 hex digits are 128 bytes, the size of a 1024-bit RSA block. The two calls differ
		// because the padding is random.
		assertTrue(first.matches("[0-9A-F]{256}"));
		assertNotEquals(first, text("RSAEncode", args));

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String cipherText = CryptoUtils.pwdRSA("123456", "13800000000",
				((RSAPublicKey) pair.getPublic()).getModulus().toString(16));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		// Prefixing byte 01 keeps leading zero bytes that BigInteger would otherwise drop: "00AB…"
		// becomes 01 00 AB …, and copyOfRange removes the 01 again.
		byte[] bytes = new BigInteger("01" + cipherText, 16).toByteArray();
		assertEquals("12345613800000000", new String(cipher.doFinal(
				Arrays.copyOfRange(bytes, 1, bytes.length)), "UTF-8"));
	}

	@Test
	public void md5EncodeUrlEncodesAndAddsKey() throws Exception {
		assertEquals(md5("abc"), text("MD5Encode", "[\"abc\"]"));
		// The plugin URL-encodes the text before hashing: the space becomes "+" and 中 becomes its
		// UTF-8 bytes %E4%B8%AD. MD5KEY is then appended.
		assertEquals(md5("a+%E4%B8%AD"), text("MD5Encode", "[\"a 中\"]"));
	}

	private static String md5(String text) throws Exception {
		// %032X pads to 32 uppercase digits, which matches CryptoUtils.toHex even when the digest
		// begins with zero bytes.
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest((text + CordovaJFService.MD5KEY).getBytes("UTF-8"))));
	}

	@Test
	public void preferencesKeptAndReadByTokenDataAndWithdrawView() throws Exception {
		// Each key of the object is stored; a key that was never stored reads back as "".
		call("setPerference", "[{\"token\":\"t1\",\"BINDPHONENUM\":\"13900000000\",\"realName\":\"Test Name\"}]");
		assertEquals("t1", text("getPerference", "[\"token\"]"));
		assertEquals("", text("getPerference", "[\"never\"]"));
		JSONObject data = json("getTokenData");
		assertEquals("t1", data.getString("token"));
		assertEquals("13900000000", data.getString("phone"));
		assertEquals(activity.getString(R.string.app_name), data.getString("appname"));
		assertEquals(activity.getString(R.string.text_copyright), data.getString("company"));
		assertEquals(Constants.SERVICE_TEL, data.getString("hotline"));

		// realName reaches the started intent from what setPerference stored earlier in this test.
		call("pushToAddWithdrawAccountView", "[]");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecvBankListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("01", intent.getStringExtra("bindType"));
		assertEquals("Test Name", intent.getStringExtra("realName"));
		assertTrue(intent.getBooleanExtra("itemFailure", false));
		assertEquals("wangxin", intent.getStringExtra("flag"));
	}

	@Test
	public void shareToSmsOpensComposer() throws Exception {
		call("shareToSMS", "[\"hello\"]");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("hello", intent.getStringExtra("sms_body"));
	}

	@Test
	public void sessionExpiredOpensLoginAndFinishes() throws Exception {
		// Opening login also finishes the main page, so isFinishing is true.
		call("OpenSignPanelWhenSessionExpired", "[]");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
