/*
 * Keeps the single Cordova callback that DroidBaseActivity's result receiver hands over before
 * passing a server result on; each result replaces the previous one.
 */
package com.vallanor.impay.activity;

import android.app.Application;

import org.apache.cordova.CallbackContext;

/**
 * 应用类，保存等待服务器结果的 web 回调
 */
public class JfpalApplication extends Application {

	private CallbackContext callbackContext;

	public CallbackContext getCallbackContext() {
		return callbackContext;
	}

	public void setCallbackContext(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}
}
