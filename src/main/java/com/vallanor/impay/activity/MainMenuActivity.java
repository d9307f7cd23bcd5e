/*
 * Main page that hosts a Cordova web view. onCreate builds the engine from the parsed Cordova
 * config, adds its view into layout_web, shows a loading dialog and loads
 * CordovaUrlTool.URL_WANGXIN. The public methods switch to the UI thread before they touch views,
 * so they can be called from other threads. A click on btn_add reaches the page as the JavaScript
 * event "rightbutton".
 */
package com.vallanor.impay.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallanor.impay.base.DroidBaseActivity;
import com.vallanor.impay.cordova.CordovaUrlTool;
import com.vallanor.impay.ui.huaxiazhifu.R;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.CoreAndroid;

/**
 * 主页：标题栏、承载插件的 web 页与底部 tab 栏
 */
public class MainMenuActivity extends DroidBaseActivity {

	/**
	 * Public and static, and set again by each onCreate, so it points at the most recently created
	 * instance.
	 */
	public static MainMenuActivity mainAct;
	private CordovaWebView appView;
	private ProgressDialog wxLicaiLoadDialog;
	private View mainBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainAct = this;
		setContentView(R.layout.activity_main_menu);
		mainBottom = findViewById(R.id.main_bottom);
		// ConfigXmlParser reads the app's Cordova config: its preferences pick the engine, and its
		// plugin entries are what init registers.
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this);
		appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this,
				parser.getPreferences()));
		appView.init(new CordovaInterfaceImpl(this), parser.getPluginEntries(),
				parser.getPreferences());
		((ViewGroup) findViewById(R.id.layout_web)).addView(appView.getView());
		wxLicaiLoadDialog = ProgressDialog.show(this, null,
				getString(R.string.msg_loading));
		appView.loadUrl(CordovaUrlTool.URL_WANGXIN);
	}

	@Override
	protected void onDestroy() {
		// The web view and its plugins are destroyed before the base class unregisters the result
		// receiver.
		appView.handleDestroy();
		super.onDestroy();
	}

	/** 关闭网信页的加载框 */
	public void closeWXLicaiLoadDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (wxLicaiLoadDialog.isShowing()) {
					wxLicaiLoadDialog.dismiss();
				}
			}
		});
	}

	/** 显示或隐藏底部 tab 栏 */
	public void isShowmMainBottom(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainBottom.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 标题栏右按钮：以 Cordova 文档事件告诉页面 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			((CoreAndroid) appView.getPluginManager().getPlugin(
					CoreAndroid.PLUGIN_NAME)).fireJavascriptEvent("rightbutton");
		}
	}
}
