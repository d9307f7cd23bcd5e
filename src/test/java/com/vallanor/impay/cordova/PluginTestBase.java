/*
 * Starts MainMenuActivity under Robolectric before each test and reaches its plugins by name
 * through the Cordova web view in layout_web. exec calls execute directly with a Recorder that
 * keeps the last PluginResult. execAndWait also waits for the Cordova thread pool to finish a task
 * and then idles the main looper.
 */
package com.vallanor.impay.cordova;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.vallanor.impay.activity.MainMenuActivity;
import com.vallanor.impay.ui.huaxiazhifu.R;

import java.util.concurrent.ThreadPoolExecutor;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 启动主页，像页面一样按名调用插件 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

	MainMenuActivity activity;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	/**
	 * Child 0 of layout_web is taken as the engine view that MainMenuActivity added.
	 */
	CordovaPlugin plugin(String name) {
		return ((CordovaWebViewEngine.EngineView) ((ViewGroup) activity
				.findViewById(R.id.layout_web)).getChildAt(0)).getCordovaWebView()
				.getPluginManager().getPlugin(name);
	}

	Recorder exec(String plugin, String action, String args) throws Exception {
		Recorder callback = new Recorder();
		callback.handled = plugin(plugin).execute(action, new JSONArray(args), callback);
		return callback;
	}

	/** 调用在 Cordova 线程池上工作的插件，等它做完再空转主线程 */
	Recorder execAndWait(String plugin, String action, String args) throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) plugin(plugin).cordova.getThreadPool();
		// The wait ends only when the completed count rises above this snapshot, so an action that
		// runs no pool task keeps the loop going.
		long done = pool.getCompletedTaskCount();
		Recorder callback = exec(plugin, action, args);
		while (pool.getCompletedTaskCount() == done) {
			Thread.sleep(5);
		}
		shadowOf(getMainLooper()).idle();
		return callback;
	}

	/**
	 * Uses callback id "test" and no web view. sendPluginResult is overridden so results stay
	 * here, and the field is volatile because pool threads write it.
	 */
	static class Recorder extends CallbackContext {
		boolean handled;
		volatile PluginResult result;

		Recorder() {
			super("test", null);
		}

		@Override
		public void sendPluginResult(PluginResult pluginResult) {
			result = pluginResult;
		}
	}
}
