/*
 * Registers the device with Google Cloud Messaging and keeps the resulting id in private shared
 * preferences, together with the app's versionCode. Registration state is one static int guarded
 * by syncLock: it is derived lazily from the stored id, set to in progress before a background
 * registration starts, and set to registered or error when that task ends. registerGCMService ties
 * this together, and a second background task waits for the state to leave in progress before
 * logging the id. initResources only passes two resource ids to GcmIntentService.
 */
package com.js.helpers.google.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.js.helpers.BasicHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMHelper extends BasicHelper
{
	/**
	 * Monitor for every read and write of status, which both the calling thread and the
	 * registration task touch.
	 */
	private static String syncLock = "Lock";

	private static final String SHARED_PREF_FILE = "gcm_prefs"; 
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	
	public static final int STATUS_UNDEFINED = 0;
	public static final int STATUS_NOT_REGISTERED = 1;
	public static final int STATUS_REGISTER_IN_PROGRESS = 2;
	public static final int STATUS_REGISTERED = 3;
	public static final int STATUS_ERROR = 4;

	/**
	 * Starts undefined; GetGCMStatus replaces that with registered or not registered on its first
	 * call, and after that only SetGCMStatus changes it.
	 */
	private static int status = STATUS_UNDEFINED;
	
	@Override
	public void initResources(Activity activity, JSONObject options)
	{
		setTag("GCMHelper");

		try
		{
			// A missing key makes getInt throw before either setter runs, so neither value is
			// applied.
			int res1 =  options.getInt("resource1");  //string R.string.app_name
			int res2 =  options.getInt("resource2");  //drawable for local notification (R.drawable.icon)
			
			GcmIntentService.setAppName( res1 );
			GcmIntentService.setLocalNotificationIcon( res2 );
		} catch (JSONException e) 
		{
			Log.w(TAG, e.getMessage() );
			e.printStackTrace();
		}	}	
	
	
    public static boolean IsGooglePlayServicesAvailable( Context context ) 
    {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( context );
        // If Google Play services is available
        if (resultCode == ConnectionResult.SUCCESS) 
        {
        	return true;
        } 
		return false;
    }
    
    public static String GetRegistrationId( Context context )
    {
		return getRegistrationId( context );
    }

    public static void RegisterGCM( Context context, String SenderID )
    {
    	// Set before the task starts, so a status check made right after this call sees in
    	// progress rather than the old value.
    	SetGCMStatus( STATUS_REGISTER_IN_PROGRESS );

    	registerInBackground( context, SenderID );
    }

    public static int GetGCMStatus( Context context )
    {
    	synchronized( syncLock )
    	{
    		if( status == STATUS_UNDEFINED )
    		{
    			// An empty id, whether never stored or stored under another versionCode, means not
    			// registered.
    			if( GetRegistrationId( context ).isEmpty() )
    				status = STATUS_NOT_REGISTERED;
    			else
    				status = STATUS_REGISTERED;
    		}
    		return status;
    	}
    }
    
    private static void SetGCMStatus( int newStatus )
    {
    	synchronized( syncLock )
    	{
    		status = newStatus;
    	}
    }
    
    private static String getRegistrationId(Context context) 
    {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if ( registrationId.isEmpty() ) 
        {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // For example, an id stored under versionCode 5 is dropped once the app reports 6, so
        // status becomes not registered and the next registerGCMService call registers again.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) 
        {
            return "";
        }
        return registrationId;
    }
	
    private static SharedPreferences getGCMPreferences(Context context) 
    {
        return context.getSharedPreferences( SHARED_PREF_FILE, Context.MODE_PRIVATE );
    }	
    
    private static int getAppVersion(Context context)
    {
        try 
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 );
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) 
        {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }	
	
    /**
     * Runs the blocking register call on an AsyncTask worker thread; on IOException the stored id
     * is left as it was and only the status changes to error.
     */
    private static void registerInBackground( final Context context, final String senderID ) 
    {
		new AsyncTask<Object, Object, String>() 
		{
			@Override
			protected String doInBackground(Object... params)
			{
				String regid = "";
				try
				{
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
					regid = gcm.register( new String[] {senderID} ); 
					
					// Storing before setting registered means anyone who sees the registered
					// status already reads the new id.
					storeRegistrationId( context, regid );
					SetGCMStatus( STATUS_REGISTERED );
				} 
				catch (IOException ex) 
				{
					String msg = "GCM register error :" + ex.getMessage();
					Log.e(TAG, msg );
					
					SetGCMStatus( STATUS_ERROR );
				}
				return regid;
			}
		}.execute();
    }
    
    private static void storeRegistrationId(Context context, String regId) 
    {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously; here it runs on the registration worker thread.
        editor.commit();
    }	
    
    public static void registerGCMService( final Activity activity,  final String senderID )
    {
    	// Does nothing without Play services, and nothing either while a registration is already
    	// in progress.
    	if( GCMHelper.IsGooglePlayServicesAvailable( activity ) )
    	{
    		int GCM_Status = GCMHelper.GetGCMStatus( activity );
            if( GCM_Status == GCMHelper.STATUS_NOT_REGISTERED || GCM_Status == GCMHelper.STATUS_ERROR )
            {
            	GCMHelper.RegisterGCM( activity, senderID );
            	// Polls the status off the UI thread, then logs the id on the UI thread in
            	// onPostExecute only if registration succeeded.
            	new AsyncTask<Void, Void, Void>() 
            	{
            		@Override
            		protected Void doInBackground(Void... params) 
            		{
            			// busy-wait until the background registration finishes
            			while( GCMHelper.GetGCMStatus( activity ) == GCMHelper.STATUS_REGISTER_IN_PROGRESS )
            			{
            			}
            			return null;
            		}

            		@Override
            		protected void onPostExecute(Void msg) 
            		{
            			if( GCMHelper.GetGCMStatus( activity ) == GCMHelper.STATUS_REGISTERED )
            			{
            				Log.i(TAG, "registerGCMService:" + GCMHelper.GetRegistrationId( activity ) );
            			}
            		}

            	}.execute();
            }
            else if( GCM_Status == GCMHelper.STATUS_REGISTERED )
            {
    			Log.i(TAG, "registerGCMService:" + GCMHelper.GetRegistrationId( activity ) );
            }
    	}
    }
}
