/*
 * Lets web pages set the title and right-side button of the hosting activity's native top bar.
 * Views are looked up by id on the calling thread and changed in Runnables posted to the UI
 * thread. The callback is sent right away, before the posted change runs. init and show only echo
 * their first argument, and setupLeftButton reads its arguments without changing anything or
 * replying.
 */
package com.vallanor.impay.cordova;

import android.widget.Button;
import android.widget.TextView;

import com.vallanor.impay.base.DroidBaseActivity;
import com.vallanor.impay.ui.huaxiazhifu.R;
import com.vallanor.impay.utils.LogUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationBar extends CordovaPlugin {

	/**
	 * These fields keep the last looked-up views and title so the posted Runnables can read them.
	 */
	private Button rightBtn;
	private TextView tv_title;
	private String title, rightTitle;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Returning false makes Cordova report the action as invalid.
		boolean result = false;
		if (action.equals("init")) {
			result = true;
			init(args, callbackContext);
		} else if (action.equals("show")) {
			result = true;
			show(args, callbackContext);
		} else if (action.equals("setTitle")) {
			result = true;
			setTitle(args, callbackContext);
		} else if (action.equals("setupLeftButton")) {
			result = true;
			setupLeftButton(args, callbackContext);
		} else if (action.equals("hideRightButton")) {
			result = true;
			hideRightButton(args, callbackContext);
		} else if (action.equals("setupRightButton")) {
			result = true;
			setupRightButton(args, callbackContext);
		} else {
			LogUtil.printInfo("==== Unknown Navigation Bar action: " + action
					+ "=========");
		}
		return result;
	}

	private void setTitle(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		final String title = args.getString(0);
		// If the current layout has no such view this is null, the Runnable does nothing, and
		// success is still sent.
		tv_title = (TextView) cordova.getActivity().findViewById(R.id.tv_title);
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tv_title != null)
					tv_title.setText(title);
			}
		});
		callbackContext.success();
	}

	private void setupLeftButton(JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// arguments are only read, the left button is not changed
		args.getString(0);
		// Reading fails with JSONException when fewer than three arguments or wrong types are
		// passed; otherwise no callback is sent.
		args.getString(1);
		args.getJSONObject(2);
	}

	private void setupRightButton(JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		rightTitle = args.getString(0);
		// Reading indexes 1 and 2 makes the call fail when the web passes fewer than three
		// arguments.
		String icon = args.getString(1);
		JSONObject jsonObject = args.getJSONObject(2);
		rightBtn = (Button) cordova.getActivity().findViewById(R.id.btn_add);
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rightBtn != null) {
					// isBlank is true for null, empty or whitespace-only titles, which hide the
					// button.
					if (!StringUtils.isBlank(rightTitle)) {
						rightBtn.setText(rightTitle);
						rightBtn.setVisibility(Button.VISIBLE);
						// A two-character title keeps size 16; a four-character one drops to 12.
						if (rightTitle.length() > 2)
							rightBtn.setTextSize(12);
						else
							rightBtn.setTextSize(16);
						((DroidBaseActivity) cordova.getActivity())
								.setButtonListener(rightBtn);
					} else {
						rightBtn.setVisibility(Button.INVISIBLE);
					}
				}
			}
		});
		// The title is echoed back as passed, even when blank.
		callbackContext.success(rightTitle);
	}

	private void hideRightButton(JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		rightBtn = (Button) cordova.getActivity().findViewById(R.id.btn_add);
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rightBtn != null) {
					rightBtn.setText("");
					// INVISIBLE keeps the button's space in the layout, so the title position does
					// not shift.
					rightBtn.setVisibility(Button.INVISIBLE);
				}
			}
		});
		callbackContext.success("");
	}

	private void init(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		String echo = args.getString(0);
		// An empty string gets the error; a missing argument throws JSONException from execute
		// instead.
		if (echo != null && echo.length() > 0) {
			callbackContext.success(echo);
		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}

	private void show(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		// Behaves exactly like init.
		String echo = args.getString(0);
		if (echo != null && echo.length() > 0) {
			callbackContext.success(echo);
		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}
}
