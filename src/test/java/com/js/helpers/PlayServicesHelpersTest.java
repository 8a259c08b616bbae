/*
 * Drives the push, Play Games and GameCircle helpers through stubbed clients. GCMHelper registers
 * in the background, keeps its registration id in preferences tied to the app version, and reports
 * a status. A push broadcast reaches GcmIntentService, which posts a notification.
 * GPGameServicesHelper signs in through an activity result the launcher forwards, and drops
 * achievements and scores posted while signed out; GameCircleHelper sets up achievements and
 * releases its client. GCMHelper's status is static, so setUp puts it back to STATUS_UNDEFINED.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.belnotor.SnowQueen2BirdWeasel.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesSignInActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.js.helpers.google.gcm.GCMHelper;
import com.js.helpers.google.gcm.GcmIntentService;
import com.js.helpers.google.gpg.GPGameServicesHelper;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Push messages, Play games and GameCircle as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesHelpersTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Host.setField(GCMHelper.class, "status", GCMHelper.STATUS_UNDEFINED);
	}

	/**
	 * True if any Robolectric log entry has exactly this message.
	 */
	private static boolean logged(String message) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void gcmRegistersOnceForThisAppVersion() throws Exception {
		// registrations counts calls reaching the stub; it is zeroed so the count below is this
		// test's.
		GoogleCloudMessaging.registrations = 0;
		// This sender id ends in STATUS_ERROR with an empty registration id.
		GCMHelper.registerGCMService(activity, "not-a-project");
		Host.await(() -> GCMHelper.GetGCMStatus(activity) == GCMHelper.STATUS_ERROR);
		assertEquals("", GCMHelper.GetRegistrationId(activity));
		// The busy-wait task that follows a registration must end before the next one is queued.
		Host.awaitAsyncTasks();

		// A valid sender registers once: the id starts with APA91-, and a second call reuses the
		// stored id without another registration.
		GCMHelper.registerGCMService(activity, "1234");
		Host.await(() -> GCMHelper.GetGCMStatus(activity) == GCMHelper.STATUS_REGISTERED);
		String id = GCMHelper.GetRegistrationId(activity);
		assertTrue(id.startsWith("APA91-"));
		GCMHelper.registerGCMService(activity, "1234");
		ShadowLooper.idleMainLooper();
		assertEquals(1, GoogleCloudMessaging.registrations);
		assertEquals(id, GCMHelper.GetRegistrationId(activity));

		SharedPreferences prefs = activity.getSharedPreferences("gcm_prefs", Context.MODE_PRIVATE);
		// Changing the stored app version and resetting the static status makes the stored id read
		// as empty and the status as STATUS_NOT_REGISTERED.
		prefs.edit().putInt("appVersion", 99).commit();
		Host.setField(GCMHelper.class, "status", GCMHelper.STATUS_UNDEFINED);
		assertEquals("", GCMHelper.GetRegistrationId(activity));
		assertEquals(GCMHelper.STATUS_NOT_REGISTERED, GCMHelper.GetGCMStatus(activity));
	}

	/** Sends a push as GCM does and runs the service that it starts; gives the notifications. */
	private static List<Notification> push(Context context, String message) {
		// The broadcast is ordered, aimed at this package and category, and sent with the
		// package's C2D_MESSAGE permission. The service it starts is then run directly with the
		// started intent.
		String app = context.getPackageName();
		context.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app).setPackage(app)
				.putExtra("message", message).putExtra("from", "1234"), app + ".permission.C2D_MESSAGE");
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns every notification posted so far, not only this push's.
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void pushMessageShowsANotificationWithTheAppNameAndIconWithOrWithoutTheLauncher() throws Exception {
		// Both static fields are zeroed, yet the notification takes its title from app_name and
		// its icon from R.drawable.icon.
		Host.setField(GcmIntentService.class, "appName", 0);
		Host.setField(GcmIntentService.class, "localNotificationIcon", 0);
		Application context = RuntimeEnvironment.getApplication();
		// A push with no message posts nothing.
		assertTrue(push(context, null).isEmpty());
		// Checked once with only the application and once with the launcher running. cancelAll
		// between rounds keeps get(0) the new notification.
		for (Context launched : new Context[] { context, Robolectric.buildActivity(MainActivity.class).setup().get() }) {
			Notification notification = push(launched, "A gift is waiting").get(0);
			assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
			assertEquals("A gift is waiting", shadowOf(notification).getContentText());
			assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
	}

	@Test
	public void gpgSignInGoesThroughTheLauncherAndAFailureShowsItsMessage() {
		MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the launch's own activities started for a result.
		while (shadowOf(app).getNextStartedActivityForResult() != null) {
		}
		GoogleApiClient.signedIn = false;
		// Signed out, initialize starts the sign-in activity for a result with request code
		// 123456.
		GPGameServicesHelper.initialize(app, true);
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult signIn = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(123456, signIn.requestCode);
		// A cancelled result logs onSignInFailed and shows the sign-in-failed message in an alert
		// dialog.
		shadowOf(app).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertTrue(logged("onSignInFailed"));
		assertEquals(app.getString(R.string.gamehelper_sign_in_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(GPGameServicesHelper.isConnected());

		// login starts sign-in again. The stub sign-in screen's own result code, fed back through
		// the launcher, logs onSignInSucceeded and connects, and logout disconnects.
		GPGameServicesHelper.login();
		signIn = shadowOf(app).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(GamesSignInActivity.class, signIn.intent).create().get();
		shadowOf(app).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), null);
		assertTrue(logged("onSignInSucceeded"));
		assertTrue(GPGameServicesHelper.isConnected());
		GPGameServicesHelper.logout();
		assertFalse(GPGameServicesHelper.isConnected());
	}

	@Test
	public void gpgAchievementsUnlockAtFullAndScoresGoToTheirBoard() {
		GoogleApiClient.signedIn = false;
		// While signed out, the achievement, score and display calls leave no trace.
		GPGameServicesHelper.initialize(activity, false);
		ShadowLooper.idleMainLooper();
		GPGameServicesHelper.postAchievement("early", 100);
		GPGameServicesHelper.submitScore("board", 1);
		GPGameServicesHelper.displayAchievements(activity);
		ShadowLooper.idleMainLooper();
		GoogleApiClient.signedIn = true;
		GPGameServicesHelper.initialize(activity, true);
		ShadowLooper.idleMainLooper();
		// half at 99 stays locked and full at 100 unlocks. The score 7 is the only one stored for
		// board.
		GPGameServicesHelper.postAchievement("half", 99);
		GPGameServicesHelper.postAchievement("full", 100);
		GPGameServicesHelper.submitScore("board", 7);
		GPGameServicesHelper.displayAchievements(activity);
		ShadowLooper.idleMainLooper();
		assertEquals(Collections.singleton("full"), Games.Achievements.unlocked);
		assertEquals(Long.valueOf(7), Games.Leaderboards.scores.get("board"));
		// The first activity started for a result is the achievements view, so the signed-out
		// display call started none.
		ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(123456, shown.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
	}

	@Test
	public void gameCircleBecomesReadyForAchievements() {
		// initialize requests the Achievements feature only.
		GameCircleHelper.initialize(activity);
		assertEquals(EnumSet.of(AmazonGamesFeature.Achievements), GameCircleHelper.agsClient.features);
		GameCircleHelper.postAchievement("explorer", 40);
		GameCircleHelper.displayAchievements(activity);
		ShadowLooper.idleMainLooper();
		// Progress is stored as the float 40, and the overlay is shown once after the looper runs.
		assertEquals(Float.valueOf(40), GameCircleHelper.agsClient.getAchievementsClient().progress.get("explorer"));
		assertEquals(1, GameCircleHelper.agsClient.getAchievementsClient().overlaysShown);
		// release leaves the client uninitialized.
		GameCircleHelper.release();
		assertFalse(AmazonGamesClient.initialized);
	}
}
