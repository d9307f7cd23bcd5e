/*
 * Sends a result broadcast to the web callback stored on the application, treating respCode "0000"
 * as success; the receiving context must be an Activity.
 */
package com.vallanor.impay.cordova;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallanor.impay.activity.JfpalApplication;
import com.vallanor.impay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由于插件的特殊性，唯一的拿不到回调的方法所在。
 * 让插件通知activity把最后结果返回给web
 */
public class CordovaReceiveBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String result = intent.getStringExtra("result");
		LogUtil.printInfo("result:" + result);
		Activity mActivity = (Activity) context;
		JfpalApplication mApp = (JfpalApplication)mActivity.getApplication();
		if (mApp.getCallbackContext() != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or different respCode sends the whole object as the error.
				if(jsonObject.optString("respCode").equals("0000")){
					mApp.getCallbackContext().success(jsonObject);
				}else {
					mApp.getCallbackContext().error(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mApp.getCallbackContext().error(result);
			}
			// The callback is cleared after one use, so a later broadcast is ignored until a new
			// one is stored.
			mApp.setCallbackContext(null);
		}
	}


}
