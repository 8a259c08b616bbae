/*
 * Keeps the expected main and non-main expansion files in a two-slot static table. It checks
 * whether they are on the device and starts APKDownloaderActivity to fetch them. That activity
 * calls onDownloadComplete, which forwards to native code.
 */
package com.js.helpers.google.xapk;

import android.app.Activity;
import android.content.Intent;

import unnamed.ExpansionFile;
import unnamed.ExpansionHelpers;

public class APKDownloaderHelper {
	private static ExpansionFile[] mXAPKS = {
		new ExpansionFile(true, 0, 0),
		new ExpansionFile(false, 0, 0)
	};
	private static String TAG = "APKDownloaderHelper";
    
    public static void setTag(String tag) {
        TAG = tag;
    }

	public static void addXAPKFile(boolean main, int version, long fileSize) {
		// Slot 0 holds the main file and slot 1 the other one; calling again for the same slot
		// overwrites it.
		int index = (main) ? 0 : 1;
		mXAPKS[index].version = version;
		mXAPKS[index].fileSize = fileSize;
	}
	
	public static boolean areAPKFilesDownloaded(Activity activity) {
		for (ExpansionFile xAPK : mXAPKS) {
			// Slots with version 0 are skipped, so with nothing registered the result is true.
			if (xAPK.version > 0) {
				String mFileName = ExpansionHelpers.getExpansionFileName(activity, xAPK.isMain, xAPK.version);
				if (!ExpansionHelpers.doesFileExist(activity, mFileName, xAPK.fileSize, false))
					return false;
			}
		}
		return true;
	}
	
	public static void downloadAPKFiles(final Activity activity) {
	  activity.runOnUiThread(new Runnable() {
	    public void run() {
	      Intent launchIntent = new Intent(activity, APKDownloaderActivity.class);
		  // The request code lets the caller's onActivityResult tell this activity's result apart
		  // from others.
		  activity.startActivityForResult(launchIntent, APKDownloaderActivity.APK_DOWNLOADER_GUI_ACTIVITY_CREATED);	
	    }
	  });
	}
	
	public static void onDownloadComplete() {
	  downloadCompleteCB();
	}
	
	private static native void downloadCompleteCB();
}
