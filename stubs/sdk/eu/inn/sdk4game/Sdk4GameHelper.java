// Stand-in for the sdk4game sign-in SDK (Tele2's game sign-in service), which no registry serves.
package eu.inn.sdk4game;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the sign-in screen for result and reads what that screen put in the result Intent.
 */
public class Sdk4GameHelper {

    /** The request code of the sign-in screen. */
    private static final int REQUEST_CODE = 7196;

    static final String EXTRA_APP_ID = "eu.inn.sdk4game.APP_ID";
    static final String EXTRA_AUTH_TYPE = "eu.inn.sdk4game.AUTH_TYPE";
    static final String EXTRA_VIEW_TYPE = "eu.inn.sdk4game.VIEW_TYPE";
    static final String EXTRA_SIGN_IN_CODE = "eu.inn.sdk4game.SIGN_IN_CODE";
    static final String EXTRA_SIGNATURE = "eu.inn.sdk4game.SIGNATURE";
    static final String EXTRA_ERROR = "eu.inn.sdk4game.ERROR";

    private final Activity mActivity;
    private final String mAppId;

    public Sdk4GameHelper(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
    }

    public void signIn(AuthType authType, ViewType viewType) {
        Intent intent = new Intent(mActivity, SignInActivity.class)
                .putExtra(EXTRA_APP_ID, mAppId)
                .putExtra(EXTRA_AUTH_TYPE, authType.name())
                .putExtra(EXTRA_VIEW_TYPE, viewType.name());
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    public SignInResult getSignInResult(Intent data) {
        return new SignInResult(data.getStringExtra(EXTRA_SIGN_IN_CODE), data.getStringExtra(EXTRA_SIGNATURE));
    }

    public String getError(Intent data) {
        return data.getStringExtra(EXTRA_ERROR);
    }
}
