/*
 * Base activity that posts a JSON request to Constants.SERVER_URL and delivers the answer to a
 * Cordova callback. A caller runs initNetwork, fills fields with AddHashMap, sets the action on
 * getPayInfo and then calls startActionForJson. That method records the callback under its
 * callbackId and posts on a background thread. Back on the UI thread it closes the optional wait
 * dialog and broadcasts ACTION_RESULT to its own package. The receiver registered in onCreate
 * looks the callback up again, stores it on JfpalApplication and hands the intent to
 * CordovaReceiveBroadCast.
 */
package com.vallanor.impay.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallanor.impay.activity.JfpalApplication;
import com.vallanor.impay.cordova.CordovaReceiveBroadCast;
import com.vallanor.impay.data.PayInfo;
import com.vallanor.impay.utils.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * 页面基类：按钮监听与向服务器的请求
 */
public abstract class DroidBaseActivity extends Activity implements
		View.OnClickListener {

	/** 请求结果的广播 */
	public static final String ACTION_RESULT = "com.vallanor.impay.CORDOVA_RESULT";
	private PayInfo payInfo;
	private HashMap<String, String> params;
	private final CordovaReceiveBroadCast resultReceiver = new CordovaReceiveBroadCast();
	/** 等待结果的 web 回调，按 callbackId */
	private final HashMap<String, CallbackContext> waiting = new HashMap<String, CallbackContext>();
	/** 以本页为 context、连同这个请求的回调把结果广播转交 CordovaReceiveBroadCast */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		// The callback is removed from waiting, so each entry is used once. It is already on the
		// application when CordovaReceiveBroadCast runs. A callbackId that is not in the map puts
		// null there.
		@Override
		public void onReceive(Context context, Intent intent) {
			((JfpalApplication) getApplication()).setCallbackContext(
					waiting.remove(intent.getStringExtra("callbackId")));
			resultReceiver.onReceive(DroidBaseActivity.this, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With RECEIVER_NOT_EXPORTED, other apps cannot deliver ACTION_RESULT here, and the sender
		// also limits the intent to this package.
		registerReceiver(receiver, new IntentFilter(ACTION_RESULT),
				Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void setButtonListener(Button button) {
		button.setOnClickListener(this);
	}

	/** 开始新的请求 */
	public void initNetwork() {
		// Fresh objects per request keep fields of an earlier request out of the next one;
		// AddHashMap and startActionForJson need this to have been called first.
		payInfo = new PayInfo();
		params = new HashMap<String, String>();
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void AddHashMap(String key, String value) {
		params.put(key, value);
	}

	/** 在后台把请求发给服务器，结果以广播交给 web 的回调 */
	public void startActionForJson(String message, boolean show,
			CallbackContext callbackContext) {
		waiting.put(callbackContext.getCallbackId(), callbackContext);
		final ProgressDialog waitDialog = show ? ProgressDialog.show(this,
				null, message) : null;
		// The body and the action are read on the calling thread, before the worker starts.
		final JSONObject request = new JSONObject(params);
		final String application = payInfo.getDoAction();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				// Any failure, including an error status that makes getInputStream throw, is
				// replaced by a fixed JSON answer with respCode 9999, so the page still gets a
				// result.
				try {
					request.put("application", application);
					result = post(request.toString());
				} catch (Exception e) {
					LogUtil.printError("请求失败：" + e);
					result = "{\"respCode\":\"9999\",\"respDesc\":\"网络连接失败\"}";
				}
				final Intent intent = new Intent(ACTION_RESULT).setPackage(
						getPackageName()).putExtra("result", result)
						.putExtra("callbackId", callbackContext.getCallbackId());
				// The dialog and the broadcast are handled on the UI thread, and the dialog is
				// closed before the result goes out.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
						sendBroadcast(intent);
					}
				});
			}
		}).start();
	}

	private String post(String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(
				Constants.SERVER_URL).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes the whole response a single token; an empty body gives "".
		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String result = in.hasNext() ? in.next() : "";
		in.close();
		return result;
	}
}
