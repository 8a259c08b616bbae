/*
 * Drives each start-up helper against Robolectric activities, then checks what it leaves: SDK
 * fields read through Host, the static state of the GameAnalytics class, the activities it starts,
 * or the native callbacks that NativeCalls records. Helpers post work to the main thread, so
 * assertions follow ShadowLooper.idleMainLooper, Host.awaitAsyncTasks or Host.await.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnotor.SnowQueen2BirdWeasel.MainActivity;
import com.chillingo.libterms.TermsActivity;

import com.gameanalytics.android.GameAnalytics;
import com.gsgroup.sdk.GameKit;

import eu.inn.sdk4game.SignInActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The helpers that start with the app: GSGroup, Tele2, Terms and GameAnalytics. */
@RunWith(RobolectricTestRunner.class)
public class StartHelpersTest {

	private Activity activity;

	@Before
	public void setUp() {
		// NativeCalls keeps one static record across tests; without clearing it, of(...).get(0)
		// could return a call left by an earlier test.
		NativeCalls.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void gsGroupSignsInReportsTheUserAndShutsDown() throws Exception {
		// Reset first, so that the null check after the first init cannot see a kit left by
		// another test.
		Host.setField(GSGroupHelper.class, "mGsTvSDK", null);
		GSGroupHelper helper = new GSGroupHelper();
		// With no appKey, init creates no SDK.
		helper.init(activity, new JSONObject().put("appId", "app"));
		ShadowLooper.idleMainLooper();
		assertNull(Host.field(GSGroupHelper.class, "mGsTvSDK"));

		// An empty appKey creates no authorize callback, even after async work finishes.
		helper.init(activity, new JSONObject().put("appId", "app").put("appKey", ""));
		Host.awaitAsyncTasks();
		assertTrue(NativeCalls.of("onGSGroupSDKAuthorizeCB").isEmpty());

		helper.init(activity, new JSONObject().put("appId", "app").put("appKey", "key"));
		// Authorization finishes in the background, so this waits until the callback is recorded.
		Host.await(() -> !NativeCalls.of("onGSGroupSDKAuthorizeCB").isEmpty());
		GameKit kit = Host.field(GSGroupHelper.class, "mGsTvSDK");
		// NativeCalls.of gives argument lists, so the single id is compared as a one-item list.
		assertEquals(Arrays.asList(kit.mUser.id), NativeCalls.of("onGSGroupSDKAuthorizeCB").get(0));
		assertTrue(kit.mAirMouse);

		// Destroying the helper clears the kit's app id.
		helper.onDestroy(activity);
		assertNull(kit.mAppId);
	}

	@Test
	public void tele2SignInResultsReachTheGame() throws Exception {
		Tele2Helper helper = new Tele2Helper();
		// Init starts the sign-in screen for a result with request code 7196.
		helper.init(activity, new JSONObject().put("app_id", "app"));
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7196, signIn.requestCode);

		// Only create() is run; the screen sets its result at that stage, which the shadow then
		// hands back to the helper.
		Activity screen = Robolectric.buildActivity(SignInActivity.class, signIn.intent).create().get();
		int resultCode = shadowOf(screen).getResultCode();
		Intent result = shadowOf(screen).getResultIntent();
		// The helper returns false even for its own request code, yet passes a JSON code carrying
		// the app id to the game.
		assertFalse(helper.onActivityResult(activity, 7196, resultCode, result));
		List<Object> signedIn = NativeCalls.of("onActivityResultCB").get(0);
		assertEquals("app", new JSONObject((String) signedIn.get(0)).getString("appId"));
		assertEquals(Activity.RESULT_OK, resultCode);

		// These two cancelled results together give exactly one error callback.
		helper.onActivityResult(activity, 7196, Activity.RESULT_CANCELED, null);
		helper.onActivityResult(activity, 1, Activity.RESULT_CANCELED, null);
		assertEquals(1, NativeCalls.of("onActivityResultErrorCB").size());
	}

	/**
	 * Launches the whole app, then drains every intent it started, so a later
	 * getNextStartedActivity sees only new ones.
	 */
	private static MainActivity start() {
		MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return app;
	}

	/** Opens the terms screen on the intent; gives its layout. */
	private static ViewGroup termsScreen(Intent opened) {
		// The content view's first child is the layout the terms screen set.
		Activity screen = Robolectric.buildActivity(TermsActivity.class, opened).setup().get();
		return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void termsOpenTheirScreensAndTheDialogAtStartUntilAccepted() {
		TermsSDKHelper helper = new TermsSDKHelper();
		// Destroying a helper before any show must not throw, and ShowTerms on a plain Activity
		// starts nothing.
		helper.onDestroy(activity);
		TermsSDKHelper.ShowTerms(activity, 1);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// From here, starting an activity the manifest does not declare throws, so every terms
		// intent must resolve.
		shadowOf(activity.getApplication()).checkActivities(true);
		MainActivity app = start();
		TermsSDKHelper.show(app, 0, false);
		// The dialog intent is kept and opened after the loop.
		Intent dialog = shadowOf(app).getNextStartedActivity();
		String[] documents = { "dialog", "terms-of-service", "end-user-license-agreement", "privacy-policy" };
		for (int id = 0; id < documents.length; id++) {
			TermsSDKHelper.ShowTerms(app, id);
			ShadowLooper.idleMainLooper();
			ViewGroup layout = termsScreen(shadowOf(app).getNextStartedActivity());
			assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith(documents[id] + "\n"));
			// The dialog (id 0) holds its text plus an Accept button; each document screen holds
			// only its text.
			assertEquals(id == 0 ? 2 : 1, layout.getChildCount());
		}

		ViewGroup layout = termsScreen(dialog);
		Activity screen = (Activity) layout.getContext();
		assertEquals("Accept", ((Button) layout.getChildAt(1)).getText().toString());
		layout.getChildAt(1).performClick();
		assertTrue(screen.isFinishing());
		// Acceptance outlives the activity: a fresh app no longer opens the dialog.
		app = start();
		TermsSDKHelper.show(app, 0, false);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void gameAnalyticsKeepsSessionAndEvents() throws Exception {
		// The events list is static, so it is emptied before the exact comparison below.
		GameAnalytics.events.clear();
		new GameAnalyticsHelper().init(activity, new JSONObject().put("id", "key").put("secret", "secret"));
		ShadowLooper.idleMainLooper();
		assertEquals("key", GameAnalytics.gameKey);
		assertEquals("secret", GameAnalytics.secretKey);
		// A later initialize replaces the keys set through init.
		GameAnalyticsHelper.initialize(activity, "key2", "secret2");
		GameAnalyticsHelper.startSession(activity);
		ShadowLooper.idleMainLooper();
		assertEquals("key2", GameAnalytics.gameKey);
		assertEquals("secret2", GameAnalytics.secretKey);
		assertTrue(GameAnalytics.sessionStarted);

		GameAnalyticsHelper.newDesignEvent(activity, "kill", "level1", 5);
		GameAnalyticsHelper.newDesignEvent(activity, "move", "level1", 1, 2, 3);
		GameAnalyticsHelper.newBusinessEvent(activity, "buy", "shop", 99);
		GameAnalyticsHelper.stopSession(activity);
		ShadowLooper.idleMainLooper();
		assertFalse(GameAnalytics.sessionStarted);
		// Design events pad missing slots with zeros: one value (5) fills the value slot, while
		// three (1, 2, 3) fill the last three with value 0.
		assertEquals(Arrays.asList(
				Arrays.asList("design", "kill", 5f, "level1", 0f, 0f, 0f),
				Arrays.asList("design", "move", 0f, "level1", 1f, 2f, 3f),
				Arrays.asList("business", "buy", "USD", 99, "shop", 0f, 0f, 0f)), GameAnalytics.events);
	}
}
