/*
 * Runs a sign-in through the Sdk4Game library and reports its outcome to native code. init reads
 * "app_id", creates the shared helper and starts sign-in immediately. The sign-in activity's
 * result comes back through onActivityResult, which passes the signed code JSON and its signature
 * on success and reports an error otherwise.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import eu.inn.sdk4game.AuthType;
import eu.inn.sdk4game.Sdk4GameHelper;
import eu.inn.sdk4game.SignInResult;
import eu.inn.sdk4game.ViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class Tele2Helper extends BasicHelper {

    private static Sdk4GameHelper mSdk4GameHelper = null;

    @Override
    public void init(Activity activity, JSONObject params) {
        setTag("Tele2Helper");

        // Stays empty if "app_id" is missing, and the helper is still created with that empty
        // value.
        String appId = "";
        try {
            appId = params.getString("app_id");
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            e.printStackTrace();
        }

        mSdk4GameHelper = new Sdk4GameHelper(activity, appId);
        mSdk4GameHelper.signIn(AuthType.Any, ViewType.ForceEmbryoWelcomeUI);

        Log.i(TAG, "Init");
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // request code used by the sdk for its sign-in activity
        if (requestCode == 7196) {

            if (resultCode == Activity.RESULT_OK) {

                SignInResult signInResult = mSdk4GameHelper.getSignInResult(data);
                String signInCode = signInResult.getSignInCodeJson();
                String signature = signInResult.getSignature();
                Log.i(TAG, "Tele2 signInResult received");
                onActivityResultCB(signInCode, signature);

            } else {

                // A null intent is logged as a user cancel, and otherwise the library's error text
                // is logged; both paths end in the same native error callback with no details.
                if (data == null) {
                    Log.i(TAG, "Tele2 onActivityResult user cancelled");
                }
                else {
                    String error = mSdk4GameHelper.getError(data);
                    Log.i(TAG, "Tele2 onActivityResult error: " + error);
                }

                onActivityResultErrorCB();
            }
        }

        return false;
    }

    public static native void onActivityResultCB(String signInCode, String signature);
    public static native void onActivityResultErrorCB();
}
