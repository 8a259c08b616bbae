/*
 * Calls FBHelper and VKHelper the way the game does, against stubbed Facebook and VK SDKs, and
 * reads back the JSON strings each sends to the native side. FBHelper is initialized in setUp and
 * needs login before it sends requests or posts. Its requests, friends and posts come back in a
 * data or id envelope. VKHelper signs in through the VK login activity, whose result the launcher
 * forwards, then answers profile, avatar, friend, invite and group requests with response JSON.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belnotor.SnowQueen2BirdWeasel.MainActivity;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Story;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Facebook and VK as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class SocialHelpersTest {

	private Activity activity;

	@Before
	public void setUp() {
		NativeCalls.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FBHelper.initialize("fb-app", "game");
	}

	/**
	 * Returns the first argument of the latest call to the callback, or null when it was never
	 * called.
	 */
	private Object last(String callback) {
		List<List<Object>> calls = NativeCalls.of(callback);
		return calls.isEmpty() ? null : calls.get(calls.size() - 1).get(0);
	}

	/**
	 * Parses the latest callback's JSON string and returns its data array.
	 */
	private JSONArray data(String callback) throws Exception {
		return new JSONObject((String) last(callback)).getJSONArray("data");
	}

	@Test
	public void facebookSignsInAndOutAndAsksNothingLoggedOut() throws Exception {
		// Login reports through one loginCB after the looper runs.
		FBHelper.login(activity);
		ShadowLooper.idleMainLooper();
		assertEquals(1, NativeCalls.of("FBHelper.loginCB").size());
		assertTrue(FBHelper.isLoggedIn(activity));

		FBHelper.logout();
		assertFalse(FBHelper.isLoggedIn(activity));
		// Logged out, the request and post calls send nothing, so the one loginCB stays the only
		// native call.
		FBHelper.sendUserPlayerInfoRequest(activity);
		FBHelper.sendRequestToPlayer(activity, "friend", "title", "message", "gift");
		FBHelper.levelCompletePost(activity, "level", "3");
		ShadowLooper.idleMainLooper();
		assertEquals(1, NativeCalls.all().size());

		// Initialized after the launcher's first resume: a result before the next resume passes by.
		Host.setField(FBHelper.class, "mSimpleFacebook", null);
		// Both statics are cleared so initialize runs again after the launcher is set up.
		Host.setField(FBHelper.class, "mInitialized", false);
		MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		FBHelper.initialize("fb-app", "game");
		// A cancelled result for the launch's first activity started for a result goes through
		// without an exception.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void facebookRequestsReachTheGameInTheirEnvelope() throws Exception {
		// All calls are queued before the looper runs and answer in call order, so the first
		// app-request query runs before either request is sent.
		FBHelper.login(activity);
		FBHelper.sendUserPlayerInfoRequest(activity);
		FBHelper.getAppRequests(activity);
		FBHelper.sendRequestToPlayer(activity, "friend1", "title", "message", "gift");
		FBHelper.sendRequestToPlayer(activity, "friend2", "title", "message", "life");
		ShadowLooper.idleMainLooper();
		JSONObject profile = new JSONObject((String) last("FBHelper.sendUserPlayerInfoRequestCB"));
		// The profile holds id, first_name and last_name in that order.
		assertEquals("[\"id\",\"first_name\",\"last_name\"]", profile.names().toString());
		assertEquals("{ \"data\" : [ \n] }", last("FBHelper.getAppRequestsCB"));
		// Each sent request reports its data string.
		assertEquals(Arrays.asList(Arrays.asList("gift"), Arrays.asList("life")), NativeCalls.of("FBHelper.sendRequestToPlayerCB"));

		FBHelper.getAppRequests(activity);
		FBHelper.sendFriendsRequest(activity);
		ShadowLooper.idleMainLooper();
		// The second query sees both requests in send order. The friends list has two entries, the
		// first marked installed.
		JSONArray requests = data("FBHelper.getAppRequestsCB");
		assertEquals("life", requests.getJSONObject(1).getString("data"));
		JSONArray friends = data("FBHelper.getFriendsRequestCB");
		assertEquals(2, friends.length());
		assertTrue(friends.getJSONObject(0).getBoolean("installed"));

		// Deleting the first request answers with an empty object and leaves one request.
		FBHelper.deleteRequest(activity, requests.getJSONObject(0).getString("id"));
		FBHelper.getAppRequests(activity);
		ShadowLooper.idleMainLooper();
		assertEquals("{}", last("FBHelper.deleteRequestCB"));
		assertEquals(1, data("FBHelper.getAppRequestsCB").length());
	}

	@Test
	public void facebookPostsPublishTheirActionAndReportTheId() throws Exception {
		FBHelper.login(activity);
		FBHelper.levelCompletePost(activity, "level", "3");
		FBHelper.outscoreFriendPost(activity, "friend", "Alex");
		FBHelper.postAchievement(activity, "achievement", "star");
		ShadowLooper.idleMainLooper();
		// Stories publish in call order: complete, outscore, then earn with the achievement
		// property star.
		List<Story> published = SimpleFacebook.getInstance(activity).published;
		Story last = published.get(published.size() - 1);
		assertEquals("earn", last.action.action);
		assertEquals("star", last.action.properties.get("achievement"));
		assertEquals("outscore", published.get(published.size() - 2).action.action);
		assertEquals("complete", published.get(published.size() - 3).action.action);
		for (String callback : new String[] { "levelCompletePostCB", "outscoreFriendsPostCB", "postAchievementCB" }) {
			// Each post id starts with the app id's hash masked to a non-negative int, then an
			// underscore.
			assertTrue(new JSONObject((String) last("FBHelper." + callback)).getString("id").startsWith(
					Integer.toString("fb-app".hashCode() & 0x7fffffff) + "_"));
		}
	}

	/**
	 * Parses the latest VKHelper callback's JSON and returns its response array.
	 */
	private JSONArray vk(String callback) throws Exception {
		return new JSONObject((String) last("VKHelper." + callback)).getJSONArray("response");
	}

	/**
	 * Returns the object's keys sorted, so the comparison does not depend on key order.
	 */
	private static List<String> keys(JSONObject json) {
		List<String> keys = new ArrayList<String>();
		json.keys().forEachRemaining(keys::add);
		Collections.sort(keys);
		return keys;
	}

	@Test
	public void vkSignsInThroughTheLauncherAndSendsRequestsOnlySignedIn() throws Exception {
		MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Starts from a signed-out state before login.
		VKHelper.logout();
		VKHelper.sendUserPlayerInfoRequest(app);
		VKHelper.login(app);
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult signIn;
		// The launcher also starts its own activities for a result, so the queue is read until the
		// VK login activity's intent comes up.
		do {
			signIn = shadowOf(app).getNextStartedActivityForResult();
		} while (!signIn.intent.getComponent().getClassName().equals(VKLoginActivity.class.getName()));
		// A cancelled result leaves VK signed out.
		shadowOf(app).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertFalse(VKHelper.isLoggedIn(app));

		// The stub login screen sets its result code and data on create. Forwarding both signs in
		// and sends one loginCB.
		Activity screen = Robolectric.buildActivity(VKLoginActivity.class, signIn.intent).create().get();
		shadowOf(app).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertTrue(VKHelper.isLoggedIn(app));
		assertEquals(1, NativeCalls.of("VKHelper.loginCB").size());

		String me = VKAccessToken.currentToken().userId;
		// Answers are built from the signed-in user id. The profile has six fields, with
		// first_name set to "first_name <id>", and avatars come back per id in the order given.
		VKHelper.sendUserPlayerInfoRequest(app);
		VKHelper.sendPlayerAvatarRequest(app, "42,43");
		VKHelper.sendFriendsRequest(app);
		VKHelper.sendFriendsAppUsersRequest(app);
		VKHelper.inviteFriend(app, "43");
		VKHelper.joinGroup(app, "7");
		JSONObject player = vk("sendUserPlayerInfoRequestCB").getJSONObject(0);
		assertEquals(me, player.getString("id"));
		assertEquals("first_name " + me, player.getString("first_name"));
		assertEquals(Arrays.asList("bdate", "first_name", "id", "last_name", "photo_200", "sex"), keys(player));
		JSONArray avatars = vk("sendPlayerAvatarRequestCB");
		assertEquals("photo_200 43", avatars.getJSONObject(1).getString("photo_200"));
		assertEquals(Arrays.asList("id", "photo_200"), keys(avatars.getJSONObject(0)));
		// Friends carry a count of 2, and the second item's last name ends in the user id followed
		// by 2.
		JSONObject friends = new JSONObject((String) last("VKHelper.getFriendsRequestCB")).getJSONObject("response");
		assertEquals(2, friends.getInt("count"));
		assertEquals("last_name " + me + "2", friends.getJSONArray("items").getJSONObject(1).getString("last_name"));
		// App users are the user id followed by 1.
		assertEquals("[" + me + "1]", vk("getFriendsAppUsersRequestCB").toString());
		assertTrue(new JSONObject((String) last("VKHelper.inviteFriendCB")).getInt("response") > 0);
		assertEquals("{\"response\":1}", last("VKHelper.joinGroupCB"));

		// logout ends the session.
		VKHelper.logout();
		assertFalse(VKHelper.isLoggedIn(app));
	}
}
