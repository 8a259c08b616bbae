/*
 * Passes each alarm broadcast to DownloaderLauncher.startFromAlarm with APKDownloaderService as
 * the service class. A NameNotFoundException is only printed.
 */
package com.js.helpers.google.xapk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.DownloaderLauncher;

public class APKAlarmReceiver extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      DownloaderLauncher.startFromAlarm(context, intent, APKDownloaderService.class);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
