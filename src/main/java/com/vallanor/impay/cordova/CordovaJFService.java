/*
 * Gives web pages device and session data, hashing and RSA helpers, preference storage, and a few
 * native navigation actions. execute returns true for every action name and runs the dispatch on
 * Cordova's thread pool, so results arrive asynchronously and unrecognized actions never get a
 * callback. initialize must run first, because it sets the context and the "SETTINGINFOS"
 * preferences that most handlers read. Each call first closes a loading dialog through the static
 * MainMenuActivity.mainAct. The preference-saving, tab-bar, navigation and SMS actions do not call
 * success, so the web side only hears back from them when something throws.
 */
package com.vallanor.impay.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.vallanor.impay.activity.LoginActivity;
import com.vallanor.impay.activity.MainMenuActivity;
import com.vallanor.impay.activity.RecvBankListActivity;
import com.vallanor.impay.base.Constants;
import com.vallanor.impay.ui.huaxiazhifu.R;
import com.vallanor.impay.utils.CryptoUtils;
import com.vallanor.impay.utils.DateUtil;
import com.vallanor.impay.utils.JFpalPreferenceUtils;
import com.vallanor.impay.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件交互服务类
 */
public class CordovaJFService extends CordovaPlugin {

	/**
	 * Appended to the URL-encoded input before hashing in onMD5Pwd.
	 */
	public static final String MD5KEY = "YOUR_MD5_KEY";
	/**
	 * Only assigned in getHeadMessage.
	 */
	CryptoUtils cryptoUtils;
	/**
	 * These keys name the fields of the object built by getHeadMessage.
	 */
	private final String TRANSLOG = "transLog";
	private final String TRANSDATE = "transDate";
	private final String TRANSTIME = "transTime";
	private final String OSTYPE = "osType";
	public SharedPreferences mSettings;
	private long transLog;
	private Context context;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// The hosting activity; sessionExpired casts it back to Activity in order to finish it.
		context = cordova.getActivity();
		LogUtil.printError("CordovaJFService");
		LogUtil.printInfo("CordovaJFService initialize");
		// Source of realName, authFlag, BINDPHONENUM, imei, token and TRANS_LOG_NO read by the
		// handlers below.
		mSettings = cordova.getActivity().getSharedPreferences("SETTINGINFOS",
				Context.MODE_PRIVATE);
	}

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		LogUtil.printInfo("CordovaJFService execute:" + action);
		// The work leaves the WebView thread here, so the true returned below reaches Cordova
		// before any callback is sent.
		this.cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
						LogUtil.printError("web调用插件action：", action + "yijie");
						// Runs for every action, including unknown ones; if mainAct is null, the
						// NullPointerException is caught below and sent as an error.
						closeWXLicaiLoadDialog();
						if (action.equals("getEnv")) {
							callbackContext.success(getHeadMessage());
						} else if (action.equals("RSAEncode")) {
							JSONObject jsonObject = args.getJSONObject(0);
							callbackContext.success(onRSAPwd(
									jsonObject.optString("password"),
									jsonObject.optString("account")));
						} else if (action.equals("MD5Encode")) {
							callbackContext.success(onMD5Pwd(args.getString(0)));
						} else if (action.equals("getPerference")) {
							callbackContext.success(onGetPreferenceValuesToKey(args));
						} else if (action.equals("setPerference")) {
							// No success is sent for this action; the web only hears back if
							// saving throws.
							onSavaParams(args);
						} else if (action.equals("getTokenData")) {
							callbackContext.success(getPhoneBaseMessage());
						} else if (action.equals("pushToAddWithdrawAccountView")) {
							startActivity();
						} else if ("isHiddenTabBar".equals(action)) {
							isShowTabBar(args.getString(0));
						}else if("shareToSMS".equals(action)){
							startSharedForSMS(args.getString(0));
						}else if("OpenSignPanelWhenSessionExpired".equals(action)){
							sessionExpired();
						}
				} catch (Exception e) {
					LogUtil.printError("App Exception- CordovaJFService");
					callbackContext.error(e.toString());
				}
			}
		});
		return true;
	}
	
	/**
	 * 当web的session挂失时，直接跳到登陆页
	 */
	private void sessionExpired(){
		// The login screen is started from the hosting activity, which is then finished so Back
		// does not return to it.
		Intent intent = new Intent(context,LoginActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * 调用系统短信分享功能
	 */
	private void startSharedForSMS(String msg) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
				smsToUri);
		// Concatenating with "" turns a null message into the text "null".
		mIntent.putExtra("sms_body", ""+ msg);
		mIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(mIntent);
	}

	private void startActivity() {
		Intent intent = new Intent(context, RecvBankListActivity.class);
		// These extras, including realName from preferences (empty when unset), are what
		// RecvBankListActivity receives.
		intent.putExtra("bindType", "01");
		intent.putExtra("realName", mSettings.getString("realName", ""));
		intent.putExtra("cashAmt", "");
		intent.putExtra("itemFailure", true);
		intent.putExtra("flag", "wangxin");
		context.startActivity(intent);
	}

	private void closeWXLicaiLoadDialog() {
		MainMenuActivity.mainAct.closeWXLicaiLoadDialog();
	}

	/**
	 * 根据web传递的参数是否隐藏tabbar
	 */
	private void isShowTabBar(String isHidden) {
		// Any value other than exactly "show", including null, hides the bar.
		if ("show".equals(isHidden)) {// 显示tabbar
			MainMenuActivity.mainAct.isShowmMainBottom(true);
		} else {// 隐藏tabbar
			MainMenuActivity.mainAct.isShowmMainBottom(false);
		}
	}

	/**
	 * 获取头部信息
	 * 
	 * @return
	 * @throws JSONException
	 */
	private JSONObject getHeadMessage() throws JSONException {
		cryptoUtils = CryptoUtils.getInstance();
		// The log number from CryptoUtils is parsed as a long and committed, then read back. A
		// non-numeric value throws NumberFormatException, which execute reports as an error.
		cryptoUtils.setTransLogUpdate(true);
		mSettings.edit().putLong("TRANS_LOG_NO",
				Long.parseLong(CryptoUtils.getInstance().getTransLogNo()))
				.commit();
		long transLog = mSettings.getLong("TRANS_LOG_NO", 0);
		LogUtil.printError("==这是translog的值如下：==", transLog + "yijie");
		JSONObject headObje = new JSONObject();
		// For example, release "9" yields "android9". The other values are turned into strings by
		// concatenation.
		headObje.put(OSTYPE, "android" + android.os.Build.VERSION.RELEASE);
		headObje.putOpt(TRANSLOG, "" + transLog);
		headObje.putOpt(TRANSDATE, "" + DateUtil.getCurrentTimeFormType1());
		headObje.putOpt(TRANSTIME, "" + DateUtil.getCurrentTimeFormType2());
		LogUtil.printError("获取参数头的值如下：", headObje.toString() + "yijie");
		return headObje;
	}

	/**
	 * 获取旧头部信息
	 * 
	 * @return
	 * @throws JSONException
	 */
	private JSONObject getPhoneBaseMessage() throws JSONException {
		// Defaults to "0" when no auth flag has been saved.
		String authflag = mSettings.getString("authFlag", "0");
		JSONObject jsonObject = new JSONObject();
		jsonObject.putOpt("appUser", "huaxiazhifu");
		jsonObject.putOpt("clientType", "02");
		jsonObject.putOpt("phone", mSettings.getString("BINDPHONENUM", ""));
		// The version is a fixed literal and is not read from the installed package.
		jsonObject.putOpt("jfpalVersion", "3.5.3");
		jsonObject.putOpt("mobileSerialNum", mSettings.getString("imei", ""));
		jsonObject.putOpt("token", mSettings.getString("token", ""));
		jsonObject.putOpt("appname", context.getResources().getString(
				R.string.app_name));
		jsonObject.putOpt("hotline", Constants.SERVICE_TEL);
		jsonObject.putOpt("company",
				context.getResources().getString(R.string.text_copyright));
		jsonObject.putOpt("authflag", authflag);

		return jsonObject;
	}

	/**
	 * 保存用户Params
	 */
	private void onSavaParams(JSONArray args) throws JSONException {
		LogUtil.printError("jsonArray.length()===" + args.length());
		// Only the first array element is used. Every key is stored as a single string, and
		// getString turns non-string values into text.
		JSONObject jsonData = args.getJSONObject(0);
		Iterator<String> it = jsonData.keys();
		while (it.hasNext()) {
			String keys = it.next();
			String values = jsonData.getString(keys);
			JFpalPreferenceUtils.saveSingleString(context, keys, values);
			LogUtil.printError(
					"key值如下:" + keys
					+ "\nvalues:" + values + "\n获取改key值对应的value："
							+ JFpalPreferenceUtils.getSingelString(context,
									keys));
		}
	}

	/**
	 * 获取用户Params
	 */
	private String onGetPreferenceValuesToKey(JSONArray args)
			throws JSONException {
		// Because of the concatenation, a null lookup reaches the web as the text "null".
		String value = JFpalPreferenceUtils.getSingelString(context,
				args.getString(0));
		return value + "";
	}

	/**
	 * 对密码RSA加密
	 * 
	 * @param password
	 *            原始密码
	 * @param phone
	 *            账号
	 * @return 加密后的密文
	 */
	public String onRSAPwd(String password, String phone) {
		// The password and account are passed with a fixed hex key string to CryptoUtils.pwdRSA,
		// and the result is returned as is.
		String rsa = CryptoUtils.pwdRSA(password, phone,
				"D9BB61E418730023EDD72DA6E37183468239E19D837390CC762D9BDE9C4BCA658F50973C1E036F2F645A35338128AAB407144E7806B4E8550031830CB5E3CE5F164D5050B0A1BC94CAAFBF3ED6037AF2BD417C2120814667EC2B011AF278152A83C1022DDE89A0B4B2DE2DF0B5C4D2E17F0B4D71AE6B7CFCA4465E2216C95129");
		LogUtil.printError("result:" + rsa);
		return rsa;
	}

	/**
	 * 对数据MD5加密
	 * 
	 * @param data
	 *            原始字符串
	 * @return 加密后的密文
	 */
	public String onMD5Pwd(String data) {
		String result = "";
		try {
			// For example, "a b" is encoded as "a+b", MD5KEY is appended, and the hex digest is
			// upper-cased.
			result = CryptoUtils.MD5(URLEncoder.encode(data, "utf-8") + MD5KEY)
					.toUpperCase(Locale.getDefault());
		} catch (UnsupportedEncodingException e) {
			LogUtil.printError("MD5加密失败。");
			e.printStackTrace();
		}
		// Stays empty only if UTF-8 encoding is reported unsupported.
		return result;
	}

}
