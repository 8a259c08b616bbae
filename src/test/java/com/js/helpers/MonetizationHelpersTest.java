/*
 * Calls the billing, ad and analytics helpers the way the game does, and checks what reaches the
 * stubbed libraries and the native side. IAPHelper takes its store from the launcher and answers
 * through native_ callbacks once initialized. AdToAppHelper shows interstitials and a rewarded
 * video in turn, and the AdX, Kontagent and Google Analytics helpers forward sessions and events.
 * setUp empties the native-call record and builds a plain activity for the helpers that need a
 * context.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.appintop.init.AdToApp;
import com.belnotor.SnowQueen2BirdWeasel.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.js.helpers.google.GoogleAnalyticsHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdXTracker;
import unnamed.KontagentApi;

/** Billing, ads and analytics as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class MonetizationHelpersTest {

	private Activity activity;

	@Before
	public void setUp() {
		NativeCalls.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns the first argument of the first call to the callback, which for the billing
	 * callbacks is the IabResult.
	 */
	private IabResult result(String callback) {
		return (IabResult) NativeCalls.of(callback).get(0).get(0);
	}

	@Test
	public void iapStoreComesFromTheLauncherAndAmazonSkusAreMapped() throws Exception {
		// Launching the launcher activity stores the store name in IAPHelper's static mStore.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("store_google", Host.field(IAPHelper.class, "mStore"));
		IAPHelper helper = new IAPHelper();
		// Init with a key reports success and registers the key under the Google Play store name.
		helper.IAPHelper_Init(activity, "google-key");
		ShadowLooper.idleMainLooper();
		assertTrue(result("native_InitFinishedCallback").isSuccess());
		assertEquals(Collections.singletonMap("com.google.play", "google-key"), IAPHelper.mHelper.options.storeKeys);

		IAPHelper.setStore("store_amazon");
		IAPHelper amazon = new IAPHelper();
		// SKU lists are semicolon-separated and paired by position: coins maps to amazon.coins and
		// lives to amazon.lives, stored under the Amazon store name.
		amazon.IAPHelper_MapAmazonSku("coins;lives", "amazon.coins;amazon.lives");
		amazon.IAPHelper_Init(activity, "");
		Map<String, String> mapped = new HashMap<String, String>();
		mapped.put("coins", "amazon.coins");
		mapped.put("lives", "amazon.lives");
		assertEquals(mapped, OpenIabHelper.skuMappings.get("com.amazon.apps"));
		// mStore is static, so the Google store is put back for later tests.
		IAPHelper.setStore("store_google");
	}

	@Test
	public void iapAnswersUnpaidAndDoesNothingBeforeInit() {
		MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the activities the launch started for a result, so the check below sees only new
		// ones.
		while (shadowOf(app).getNextStartedActivityForResult() != null) {
		}
		IAPHelper helper = new IAPHelper();
		// Before Init, purchase, query and consume start nothing and send no native_ callback.
		helper.IAPHelper_LaunchPurchaseFlow(app, "coins", "payload");
		helper.IAPHelper_QueryInventory("coins");
		helper.IAPHelper_Consume(new Purchase("coins"));
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertTrue(NativeCalls.all().stream().noneMatch(call -> call.get(0).toString().startsWith("native_")));

		helper.IAPHelper_Init(app, "google-key");
		ShadowLooper.idleMainLooper();
		helper.IAPHelper_LaunchPurchaseFlow(app, "coins", "payload");
		ShadowActivity.IntentForResult purchase = shadowOf(app).getNextStartedActivityForResult();
		// After Init, the purchase flow starts for a result with request code 10001. An OK result
		// with no data intent reports failure and a null purchase.
		assertEquals(10001, purchase.requestCode);
		shadowOf(app).receiveResult(purchase.intent, Activity.RESULT_OK, null);
		assertFalse(result("native_PurchaseFinishedCallback").isSuccess());
		assertNull(NativeCalls.of("native_PurchaseFinishedCallback").get(0).get(1));

		// Query splits the SKU list, giving details for both SKUs in order and no purchases.
		helper.IAPHelper_QueryInventory("coins;lives");
		List<Object> inventory = NativeCalls.of("native_QueryInventoryFinishedCallback").get(0);
		SkuDetails[] details = (SkuDetails[]) inventory.get(1);
		assertEquals("lives", details[1].getSku());
		assertEquals(2, details.length);
		assertEquals(0, ((Purchase[]) inventory.get(2)).length);

		helper.IAPHelper_Consume(new Purchase("coins"));
		assertFalse(result("native_ConsumeFinishedCallback").isSuccess());
	}

	@Test
	public void adToAppShowsAdsInTurnAndRewardsOnce() {
		// AdToApp.events records each call the stub receives; it is cleared so the list below
		// starts with this test.
		AdToApp.events.clear();
		AdToAppHelper.initialize(activity, "bundle");
		assertTrue(AdToAppHelper.hasRewardedVideo());
		assertTrue(AdToAppHelper.hasInterstitial());
		// Three interstitials show as video, video, image and send no completion callback. Only
		// the rewarded video sends onVideoCompletedCB.
		for (int i = 0; i < 3; i++) {
			AdToAppHelper.showInterstitial(activity);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(NativeCalls.of("onVideoCompletedCB").isEmpty());
		AdToAppHelper.showVideo(activity);
		ShadowLooper.idleMainLooper();
		assertEquals(1, NativeCalls.of("onVideoCompletedCB").size());

		// The launcher forwards its lifecycle to the ad library: the setup's resume, then pause
		// and destroy. Stop adds no event.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		app.pause().stop().destroy();
		assertEquals(Arrays.asList("initialize bundle 11", "logging true", "show video", "show video", "show image",
				"show reward", "resume", "pause", "destroy"), AdToApp.events);
	}

	@Test
	public void adXStartsAndSendsEvents() {
		AdXTracker.sent.clear();
		// initialize sends start with false and the given 30, and onEvent passes its three strings
		// unchanged.
		AdXHelper.initialize(activity, 30);
		AdXHelper.onEvent(activity, "Sale", "label", "5");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(Arrays.asList("start", false, 30), Arrays.asList("event", "Sale", "label", "5")),
				AdXTracker.sent);
	}

	@Test
	public void kontagentSessionsAndEventsLeaveOutEmptyValues() {
		KontagentApi.sent.clear();
		// true selects the production environment and false the test one. Each start prepares,
		// configures, applies parameters and starts a session.
		KontagentHelper.startSession(activity, "key", true);
		KontagentHelper.startSession(activity, "key", false);
		// Empty strings and zero numbers are left out of the event map: the first event keeps st1,
		// st3 and v=7, and the second keeps l=3 and data. The trailing true also sends a revenue
		// of 7 before the event.
		KontagentHelper.onEvent(activity, "level", "a", "", "c", "", 0, 7, true);
		KontagentHelper.onEvent(activity, "quit", "", "", "", "d", 3, 0, false);
		KontagentHelper.stopSession(activity);
		ShadowLooper.idleMainLooper();
		Map<String, String> first = new HashMap<String, String>();
		first.put("st1", "a");
		first.put("st3", "c");
		first.put("v", "7");
		Map<String, String> second = new HashMap<String, String>();
		second.put("l", "3");
		second.put("data", "d");
		assertEquals(Arrays.asList(Arrays.asList("prepare"), Arrays.asList("configure", "key", "production", false),
				Arrays.asList("applyParameters", null), Arrays.asList("startSession"),
				Arrays.asList("prepare"), Arrays.asList("configure", "key", "test", false),
				Arrays.asList("applyParameters", null), Arrays.asList("startSession"),
				Arrays.asList("revenue", 7, null), Arrays.asList("event", "level", first),
				Arrays.asList("event", "quit", second), Arrays.asList("stopSession")), KontagentApi.sent);
	}

	@Test
	public void googleAnalyticsSendsSessionsThroughOneTracker() {
		// Start and stop share one tracker for UA-1, with advertising id collection on and a
		// verbose logger. Each sends one hit whose &ea is StartSession or StopSession.
		GoogleAnalyticsHelper.initialize("UA-1");
		GoogleAnalyticsHelper.startSession(activity);
		GoogleAnalyticsHelper.stopSession(activity);
		ShadowLooper.idleMainLooper();
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
		assertEquals(1, analytics.trackers.size());
		Tracker tracker = analytics.trackers.get(0);
		assertEquals("UA-1", tracker.trackingId);
		assertTrue(tracker.advertisingIdCollection);
		assertEquals(Logger.LogLevel.VERBOSE, analytics.getLogger().logLevel);
		assertEquals("StartSession", tracker.hits.get(0).get("&ea"));
		assertEquals("StopSession", tracker.hits.get(1).get("&ea"));
		assertEquals(2, tracker.hits.size());
	}
}
