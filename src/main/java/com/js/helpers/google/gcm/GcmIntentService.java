package com.js.helpers.google.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shows a received push message as a notification, titled with the app name and drawn with the
 * icon that GCMHelper set, or the app's own label and icon when GCMHelper has not run in this
 * process. Tapping it opens the app.
 */
public class GcmIntentService extends IntentService
{
	private static final String TAG = "GcmIntentService";
	private static final String EXTRA_MESSAGE = "message";
	private static final int NOTIFICATION_ID = 1;

	private static int appName;
	private static int localNotificationIcon;

	public GcmIntentService()
	{
		super(TAG);
	}

	public static void setAppName( int resId )
	{
		appName = resId;
	}

	public static void setLocalNotificationIcon( int resId )
	{
		localNotificationIcon = resId;
	}

	@Override
	protected void onHandleIntent( Intent intent )
	{
		String message = intent.getStringExtra( EXTRA_MESSAGE );
		if( message == null || message.isEmpty() )
		{
			Log.i(TAG, "push message without text: " + intent.getExtras() );
			return;
		}

		Intent launch = getPackageManager().getLaunchIntentForPackage( getPackageName() );
		PendingIntent contentIntent = PendingIntent.getActivity( this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT );
		Notification notification = new Notification.Builder( this )
			.setSmallIcon( localNotificationIcon != 0 ? localNotificationIcon : getApplicationInfo().icon )
			.setContentTitle( getString( appName != 0 ? appName : getApplicationInfo().labelRes ) )
			.setContentText( message )
			.setContentIntent( contentIntent )
			.setAutoCancel( true )
			.build();

		NotificationManager manager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
		manager.notify( NOTIFICATION_ID, notification );
	}
}
