/*
 * Drives the NavigationBar plugin and checks the title bar and right button it changes. nav calls
 * execute directly and then idles the main looper, so UI-thread work posted by the action is done
 * before the asserts. No thread-pool wait is made.
 */
package com.vallanor.impay.cordova;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallanor.impay.ui.huaxiazhifu.R;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationBarTest extends PluginTestBase {

	private Recorder nav(String action, String args) throws Exception {
		Recorder callback = exec("NavigationBar", action, args);
		shadowOf(getMainLooper()).idle();
		return callback;
	}

	@Test
	public void appStartsWithLoadingDialogAndPlugins() {
		// Right after setup nothing has closed the loading dialog from onCreate, and all three
		// plugins are registered under these names.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(plugin("ConnectionPlugin") instanceof ConnectionPlugin);
		assertTrue(plugin("CordovaJFService") instanceof CordovaJFService);
		assertTrue(plugin("NavigationBar") instanceof NavigationBar);
	}

	@Test
	public void setTitleChangesTitleBar() throws Exception {
		nav("setTitle", "[\"彩票\"]");
		assertEquals("彩票", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void rightButtonShowsSizesHidesAndReachesPage() throws Exception {
		Button button = (Button) activity.findViewById(R.id.btn_add);
		assertEquals("Search", nav("setupRightButton", "[\"Search\",\"\",{}]").result.getStrMessage());
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("Search", button.getText().toString());
		// The 6-letter label got size 12 and the 2-letter label got size 16, so the size depends
		// on the text.
		assertEquals(12f, button.getTextSize(), 0.01);
		// messageChannel makes this recorder CoreAndroid's channel. The click goes through
		// MainMenuActivity.onClick, which fires "rightbutton" to that channel.
		Recorder channel = exec("CoreAndroid", "messageChannel", "[]");
		button.performClick();
		assertEquals("rightbutton", new JSONObject(channel.result.getMessage()).getString("action"));
		nav("setupRightButton", "[\"OK\",\"\",{}]");
		assertEquals(16f, button.getTextSize(), 0.01);
		// A blank label hides the button as INVISIBLE, which keeps its space, just as
		// hideRightButton does.
		nav("setupRightButton", "[\" \",\"\",{}]");
		assertEquals(View.INVISIBLE, button.getVisibility());
		nav("setupRightButton", "[\"OK\",\"\",{}]");
		nav("hideRightButton", "[]");
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	@Test
	public void initAndShowEchoAndRefuseEmpty() throws Exception {
		for (String action : new String[] { "init", "show" }) {
			assertEquals("hi", nav(action, "[\"hi\"]").result.getStrMessage());
			// An empty argument gives ERROR, and an unknown action makes execute return false.
			assertEquals(PluginResult.Status.ERROR.ordinal(), nav(action, "[\"\"]").result.getStatus());
		}
		assertFalse(nav("unknown", "[]").handled);
	}
}
