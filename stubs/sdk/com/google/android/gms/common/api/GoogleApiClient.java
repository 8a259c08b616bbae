// Stand-in for Google Play services' client of the Play games service (a device service, which no
// registry serves). It connects once the player has signed in to Play games on this device.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Whether the player has signed in to Play games on this device; its sign-in screen sets it. */
    public static boolean signedIn;

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnected;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    public void connect() {
        if (signedIn) {
            mConnected = true;
            mCallbacks.onConnected(null);
        } else {
            mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Signs the player out of Play games and disconnects. */
    public void signOut() {
        signedIn = false;
        mConnected = false;
    }
}
