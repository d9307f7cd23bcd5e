/*
 * Turns a web-side "safeAjax" call into a native network request run by the hosting activity.
 * execute recognizes only "safeAjax". safeAjax reads args[0] and a data object from args[1], then,
 * on the UI thread, does four things in order: it sets up the activity's network, sets the request
 * action from data's "application" field, adds that application's parameters with AddHashMap, and
 * starts the JSON request. The activity answers the web through the same callback context. If any
 * parameter cannot be read, the callback gets an error and no request starts.
 */
package com.vallanor.impay.cordova;

import com.vallanor.impay.base.DroidBaseActivity;
import com.vallanor.impay.data.PayInfo;
import com.vallanor.impay.ui.huaxiazhifu.R;
import com.vallanor.impay.utils.LogUtil;
import com.vallanor.impay.utils.StringUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionPlugin extends CordovaPlugin {

	String url;
	JSONObject data;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Returning false for any other action makes Cordova treat the action as unknown.
		boolean result = false;
		if (action.equals("safeAjax")) {
			result = true;
			safeAjax(args, callbackContext);
		}
		return result;
	}

	private void safeAjax(final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		url = args.getString(0);
		// Both arguments are read before work is posted, so a missing or wrongly typed argument
		// throws JSONException out of execute rather than reaching the catch below.
		final JSONObject data = args.getJSONObject(1);
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DroidBaseActivity activity = (DroidBaseActivity) cordova
						.getActivity();
				// Network setup comes first, so the parameters added below and the request at the
				// end follow it.
				activity.initNetwork();
				PayInfo payinfo = activity.getPayInfo();
				try {
					// If "application" is missing or not a string, this throws; the catch reports
					// that as an error and no request is sent.
					String application = (String) data.get("application");
					LogUtil.printInfo("plungin application:"+application);
					// When application is blank, no action or parameters are set, yet the request
					// below still starts.
					if(!StringUtils.isBlank(application)){
						payinfo.setDoAction(application);
						// An application that is not listed here only gets its action set and
						// sends no extra parameters.
						if (application.equals("GetLotteryCurrentPeriod")) {
							// no extra parameters
						} else if (application.equals("GetLotteryAwardNumber")) {
							// Each getString throws when its key is absent, which aborts the whole
							// request with an error callback.
							activity.AddHashMap("lotteryId", data.getString("lotteryId"));
							activity.AddHashMap("queryFlag",data.getString("queryFlag"));
							activity.AddHashMap("offset", data.getString("offset"));
						} else if (application.equals("SaveLotteryBetOrder")) {
							activity.AddHashMap("realName", data.getString("realName"));
							activity.AddHashMap("certType", data.getString("certType"));
							activity.AddHashMap("certPid", data.getString("certPid"));
							activity.AddHashMap("periodId", data.getString("periodId"));
							activity.AddHashMap("lotteryId", data.getString("lotteryId"));
							activity.AddHashMap("bookPeriods", data.getString("bookPeriods"));
							activity.AddHashMap("totalAmt", data.getString("totalAmt"));
							activity.AddHashMap("betData", data.getString("betData"));
						} else if (application.equals("GetUserLotteryInfo")) {
							// no extra parameters
						} else if (application.equals("GetUserLotteryBetRecord")
								|| application.equals("GetAwardRecord")
								|| application.equals("GetUserLotterySuperAdd")) {
							activity.AddHashMap("offset", data.getString("offset"));
						} else if(application.equals("GetTrainNumberInfo")){
							// The direct String cast fails for a non-string value such as a
							// number, while getString above would turn it into text.
							activity.AddHashMap("outCity", (String) data.get("outCity"));
							activity.AddHashMap("arrCity", (String) data.get("arrCity"));
							activity.AddHashMap("timeQuantum", (String) data.get("timeQuantum"));
							activity.AddHashMap("mobileNo", (String) data.get("mobileNo"));
							activity.AddHashMap("outDate", (String) data.get("outDate"));
							activity.AddHashMap("trainType", (String) data.get("trainType"));
							// page and trainNo are always sent empty for this query.
							activity.AddHashMap("page", "");
							activity.AddHashMap("trainNo", "");
						}	
					}
				} catch (Exception e) {		
					e.printStackTrace();
					callbackContext.error(e.toString());
					// Returning here skips startActionForJson, so the callback receives only this
					// error.
					return;
				}
				// The waiting message comes from resources, and the callback context is handed
				// over so the activity sends the web its result.
				activity.startActionForJson(activity.getResources().getString(
						R.string.msg_wait_to_query), true, callbackContext);		
			}
		});

	}
}
