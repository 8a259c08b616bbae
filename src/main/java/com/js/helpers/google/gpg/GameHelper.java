package com.js.helpers.google.gpg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Play games through the games client and tells the listener how it went.
 * A sign-in that needs the player starts Play games' screen for result with the request code set
 * through setRCNativeActivity; a failed one shows one of GameHelperUtils' messages.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private static final String TAG = "GameHelper";
	// Result codes that Play games' screens give back.
	private static final int RESULT_LICENSE_FAILED = 10003;
	private static final int RESULT_APP_MISCONFIGURED = 10004;

	public interface GameHelperListener
	{
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final Activity mActivity;
	private GoogleApiClient mClient;
	private GameHelperListener mListener;
	private boolean mDebugLog;
	private int mRequestCode;
	private boolean mUserInitiated;
	private boolean mResolving;

	/**
	 * clients names the Play services clients the game asks for; the games client is the one this
	 * helper signs in with.
	 */
	public GameHelper( Activity activity, int clients )
	{
		mActivity = activity;
	}

	public void enableDebugLog( boolean enabled )
	{
		mDebugLog = enabled;
	}

	public void setup( GameHelperListener listener )
	{
		mListener = listener;
		mClient = new GoogleApiClient( mActivity, this, this );
	}

	public void setRCNativeActivity( int requestCode )
	{
		mRequestCode = requestCode;
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	public boolean isSignedIn()
	{
		return mClient != null && mClient.isConnected();
	}

	public void beginUserInitiatedSignIn()
	{
		if( isSignedIn() )
		{
			mListener.onSignInSucceeded();
			return;
		}
		mUserInitiated = true;
		mClient.connect();
	}

	public void signOut()
	{
		mClient.signOut();
		debugLog( "signed out" );
	}

	/**
	 * Only the result of the sign-in screen this helper started is its own.
	 */
	public void onActivityResult( int requestCode, int responseCode, Intent intent )
	{
		if( requestCode != mRequestCode || !mResolving )
			return;

		mResolving = false;
		if( responseCode == Activity.RESULT_OK )
			mClient.connect();
		else if( responseCode == RESULT_APP_MISCONFIGURED )
			fail( GameHelperUtils.R_APP_MISCONFIGURED );
		else if( responseCode == RESULT_LICENSE_FAILED )
			fail( GameHelperUtils.R_LICENSE_FAILED );
		else
			fail( GameHelperUtils.R_SIGN_IN_FAILED );
	}

	@Override
	public void onConnected( Bundle connectionHint )
	{
		debugLog( "connected" );
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended( int cause )
	{
		debugLog( "connection suspended: " + cause );
	}

	/**
	 * A failure the player can resolve is resolved only when the player asked to sign in.
	 */
	@Override
	public void onConnectionFailed( ConnectionResult result )
	{
		debugLog( "connection failed: " + result.getErrorCode() );
		if( mUserInitiated && result.hasResolution() )
		{
			mUserInitiated = false;
			mResolving = true;
			result.startResolutionForResult( mActivity, mRequestCode );
		}
		else
		{
			fail( result.hasResolution() ? GameHelperUtils.R_SIGN_IN_FAILED : GameHelperUtils.R_UNKNOWN_ERROR );
		}
	}

	private void fail( int message )
	{
		mUserInitiated = false;
		mListener.onSignInFailed();
		String text = GameHelperUtils.getString( mActivity, message );
		if( text != null )
			new AlertDialog.Builder( mActivity ).setMessage( text ).setNeutralButton( android.R.string.ok, null ).show();
	}

	private void debugLog( String message )
	{
		if( mDebugLog )
			Log.d( TAG, message );
	}
}
