/*
 * Wraps Play Games sign-in, achievement unlocks, the achievements screen and leaderboard scores
 * around one static GameHelper. initialize checks Play services on the UI thread and, if they are
 * present, builds and sets up the helper and may sign in at once. Every other call first checks
 * mHelper or the signed-in state, so before initialize or without Play services they do nothing.
 * Activity results are forwarded to the helper, and initResources hands four resource ids to
 * GameHelperUtils.
 */
package com.js.helpers.google.gpg;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.js.helpers.BasicHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GPGameServicesHelper extends BasicHelper 
{
	private static final int RC_NATIVE_ACTIVITY     = 123456;
	/**
	 * Reads true until initialize's UI-thread check runs and stores the real result.
	 */
	private static boolean mAvailable = true;
	private static GameHelper mHelper;
	
	private static GameHelper.GameHelperListener mListener = new GameHelper.GameHelperListener()
	{
		@Override
		public void onSignInSucceeded() 
		{
			Log.i(TAG, "onSignInSucceeded");
		}
		
		@Override
		public void onSignInFailed() 
		{
			Log.i(TAG, "onSignInFailed");
		}
	};

	public static boolean isAvailable()
	{
		return mAvailable;
	}

	public static void initialize(final Activity activity, final boolean loginAtStart )
	{
		activity.runOnUiThread( new Runnable() 
		{
			@Override
			public void run() 
			{
				mAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
				if(isAvailable())
				{
					mHelper = new GameHelper(activity, 3);
					mHelper.enableDebugLog(true);
					// Setup happens before the login below, so a sign-in at start uses a ready
					// helper.
					mHelper.setup( mListener );
					mHelper.setRCNativeActivity(RC_NATIVE_ACTIVITY);
					
					if( loginAtStart )
						GPGameServicesHelper.login();
				}
				else
				{
					Log.i(TAG,"GooglePlayServices are unavailable");
				}
			}
		}); 
	}

	public static void login()
	{
		if(mHelper != null)
			mHelper.beginUserInitiatedSignIn();		
	}

	public static void logout()
	{
		if(mHelper != null)
			mHelper.signOut();
	}	
	
	public static boolean isConnected()
	{
		if(mHelper != null)
			return mHelper.isSignedIn();
		return false;
	}	

	@Override
	public boolean onActivityResult( Activity activity, int requestCode, int responseCode, Intent intent ) 
	{
		if (mHelper != null)
		{
			mHelper.onActivityResult(requestCode, responseCode, intent);
		}		
		// Always reports false, after forwarding the result to the helper if one exists.
		return false;	
	}	
	
	public static void postAchievement(String achievementId, int percents)
	{
		// Achievements are all-or-nothing. Below 100 is ignored, and 100 or more unlocks once signed in.
		if( isConnected() && percents >= 100 )
			Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
	}
	
	public static void displayAchievements(final Activity activity)
	{
		if(isConnected())
		{
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The screen is opened with RC_NATIVE_ACTIVITY, so its result comes back
					// through onActivityResult to the helper.
					activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), RC_NATIVE_ACTIVITY );
				}
			});			
		}
	}
	
	public static void submitScore(String leaderboardId,int score)
	{
		// Scores submitted while signed out are dropped, not queued.
		if( isConnected() )
			Games.Leaderboards.submitScore(mHelper.getApiClient(), leaderboardId, score);
	}
	
	@Override
	public void initResources(Activity activity, JSONObject options) {
		
		setTag("GPGameServicesHelper");

		try
		{
			// Any missing key throws before setResources, so none of the four ids is applied.
			int res1 =  options.getInt("resource1");
			int res2 =  options.getInt("resource2");
			int res3 =  options.getInt("resource3");
			int res4 =  options.getInt("resource4");
			GameHelperUtils.setResources( res1, res2, res3, res4 );
		} catch (JSONException e) 
		{
			Log.w(TAG, e.getMessage() );
			e.printStackTrace();
		}
	}		
}
