// Stand-in for Play games' sign-in screen: the player signs in.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public class GamesSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleApiClient.signedIn = true;
        setResult(RESULT_OK);
        finish();
    }
}
