/*
 * Launches the real launcher activity under Robolectric. Reflection into helper statics and the
 * shadow activity then show that each helper is set up from the app's string resources. An
 * activity result handed to the launcher reaches the native side, and destroying the activity
 * releases the helpers' state.
 */
package com.belnotor.SnowQueen2BirdWeasel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gameanalytics.android.GameAnalytics;
import com.gsgroup.sdk.GameKit;
import com.js.helpers.GSGroupHelper;
import com.js.helpers.Host;
import com.js.helpers.NativeCalls;
import com.js.helpers.R;
import com.js.helpers.TermsSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: the launcher activity and the helpers it holds. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchStartsEachHelperWithItsOptionsAndHandsOnLifecycleAndResults() throws Exception {
		// Empties the record of native callbacks first, so the single-call count below counts only
		// this launch.
		NativeCalls.clear();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = app.get();
		// Runs the work the launch posted to the main looper before any helper state is read.
		ShadowLooper.idleMainLooper();

		GameKit kit = Host.field(GSGroupHelper.class, "mGsTvSDK");
		assertEquals(activity.getString(R.string.gsgroup_app_id), kit.mAppId);
		assertEquals(activity.getString(R.string.gameanalytics_id), GameAnalytics.gameKey);
		assertEquals(activity.getString(R.string.gameanalytics_secret), GameAnalytics.secretKey);
		assertNotNull(Host.field(TermsSDKHelper.class, "terms"));
		// The launch starts a sign-in screen for a result. Its intent carries the app id from
		// resources under the extra name shown.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(activity.getString(R.string.tele2_app_id), signIn.intent.getStringExtra("eu.inn.sdk4game.APP_ID"));

		// A cancelled result handed back to the launcher reaches the native side as exactly one
		// error callback.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, NativeCalls.of("onActivityResultErrorCB").size());

		// Tearing down in lifecycle order lets destroy release the helpers: the kit's app id and
		// the terms object both go back to null.
		app.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertNull(kit.mAppId);
		assertNull(Host.field(TermsSDKHelper.class, "terms"));
	}
}
