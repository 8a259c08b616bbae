/*
 * Wraps the VK SDK for login and a handful of API calls, with each result sent to a native
 * callback as the raw response string. init starts an access token tracker and initializes the
 * SDK. login runs on the UI thread, and its result comes back through onActivityResult, which
 * calls loginCB on success. Each request method returns at once when not logged in; otherwise it
 * builds a VKRequest and runs it with a listener. onComplete passes response.responseString to
 * native code, while onError is only logged, so native code gets no call on failure.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONObject;

public class VKHelper extends BasicHelper {

    /**
     * Permissions requested at login: friends and groups.
     */
    private static final String[] mScope = new String[]{VKScope.FRIENDS, VKScope.GROUPS};

    /**
     * Only a change to a null token is logged; the new token is not stored and no native callback
     * is made.
     */
    VKAccessTokenTracker mAccessTokenTracker = new VKAccessTokenTracker() {
        @Override
        public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
            if (newToken == null) {
                // VKAccessToken is invalid
                Log.w(TAG, "VKAccessToken is invalid!");
            }
        }
    };

    @Override
    public void init(Activity activity, JSONObject params) {
        mAccessTokenTracker.startTracking();
        VKSdk.initialize(activity);
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns the SDK's answer on whether it handled this result. A login error is logged but
        // not reported to native code.
        boolean result = VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                Log.i(TAG, "VKCallback onResult, token = " + res);
                loginCB();
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKCallback onError, error = " + error);
            }
        });
        return result;
    }

    /**
     * Does nothing with its arguments; SDK setup happens in init.
     */
    public static void initialize(Activity activity, String appId) {
        // do nothing, vk sdk has static initialize method
    }

    /**
     * Runs on the UI thread because the SDK opens its login screen from the activity; the outcome
     * arrives later through onActivityResult.
     */
    public static void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                VKSdk.login(activity, mScope);
            }
        });
    }

    public static native void loginCB();

    public static void logout() {
        VKSdk.logout();
    }

    public static boolean isLoggedIn(final Activity activity) {
        // Answers from the SDK's own stored login state.
        return VKSdk.isLoggedIn();
    }

    public static void sendUserPlayerInfoRequest(final Activity activity) {

        if (!isLoggedIn(activity)) {
            return;
        }

        // users.get without user ids returns the current user, with the listed profile fields.
        VKParameters params = VKParameters.from(VKApiConst.FIELDS, "first_name,last_name,photo_200,bdate,sex");
        final VKRequest request = VKApi.users().get(params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                sendUserPlayerInfoRequestCB(response.responseString);
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKHelper.sendUserPlayerInfoRequest error = " + error);
            }

        });
    }

    public static native void sendUserPlayerInfoRequestCB(String response);

    public static void sendPlayerAvatarRequest(final Activity activity, String playerId) {

        if (!isLoggedIn(activity)) {
            return;
        }

        // The same users.get call, limited to playerId and only the photo_200 field.
        VKParameters params = VKParameters.from(VKApiConst.USER_IDS, playerId, VKApiConst.FIELDS, "photo_200");
        final VKRequest request = VKApi.users().get(params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                sendPlayerAvatarRequestCB(response.responseString);
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKHelper.sendPlayerAvatarRequest error = " + error);
            }

        });
    }

    public static native void sendPlayerAvatarRequestCB(String response);

    public static void sendFriendsRequest(final Activity activity) {

        if (!isLoggedIn(activity)) {
            return;
        }

        VKParameters params = VKParameters.from(VKApiConst.FIELDS, "first_name,last_name,photo_200");
        // Fetches the friend list with name and photo fields; the JSON goes to
        // getFriendsRequestCB, whose name differs from this method's.
        final VKRequest request = VKApi.friends().get(params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                getFriendsRequestCB(response.responseString);
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKHelper.sendFriendsRequest error = " + error);
            }

        });
    }

    public static native void getFriendsRequestCB(String response);

    public static void sendFriendsAppUsersRequest(final Activity activity) {

        if (!isLoggedIn(activity)) {
            return;
        }

        VKParameters params = VKParameters.from(VKApiConst.FIELDS, "first_name,last_name");
        // Uses friends.getAppUsers, which returns the friends who also use this app.
        final VKRequest request = VKApi.friends().getAppUsers(params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                getFriendsAppUsersRequestCB(response.responseString);
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKHelper.sendFriendsAppUsersRequest error = " + error);
            }

        });
    }

    public static native void getFriendsAppUsersRequestCB(String response);

    public static void inviteFriend(final Activity activity, String playerId) {

        if (!isLoggedIn(activity)) {
            return;
        }

        // Sends an apps.sendRequest of type invite to playerId, with the fixed text, name and key
        // strings shown.
        VKParameters params = VKParameters.from("user_id", playerId, "text", "MY_TEXT", "type", "invite", "name", "MY_NAME", "key", "MY_KEY");
        final VKRequest request = new VKRequest("apps.sendRequest", params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                inviteFriendCB(response.responseString);
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKHelper.inviteFriend error = " + error);
            }

        });
    }

    public static native void inviteFriendCB(String response);

    public static void joinGroup(final Activity activity, String groupId) {

        if (!isLoggedIn(activity)) {
            return;
        }

        VKParameters params = VKParameters.from("group_id", groupId);
        // Calls groups.join by its method name through a plain VKRequest, since no typed VKApi
        // wrapper is used here.
        final VKRequest request = new VKRequest("groups.join", params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                joinGroupCB(response.responseString);
            }

            @Override
            public void onError(VKError error) {
                Log.i(TAG, "VKHelper.joinGroup error = " + error);
            }

        });
    }

    public static native void joinGroupCB(String response);
    
}
