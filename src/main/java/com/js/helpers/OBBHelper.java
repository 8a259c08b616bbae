/*
 * Mounts the app's main OBB expansion file from external storage and reports the outcome to native
 * code through obbStateChangeCB. initialize first stores the path for the given version code in
 * mOBBMainFilePath, then checks that the file exists. It then gets the StorageManager and either
 * reports an existing mount at once or mounts the file and reports from the listener.
 * getMountedPath later reads the same shared path and manager. getOBBMainFilePath builds the same
 * name from the installed package's version code instead of a passed one.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;

public class OBBHelper {
    private static StorageManager mManager = null;
    static String TAG = "OBBHelper";
    private static String mOBBMainFilePath = null;
    private static final String EXP_PATH = "/Android/obb/";

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static String getMountedPath() {
        // The result is an empty string, not null, when initialize found no file or the file is
        // not mounted.
        String path = "";
        if ((mManager != null) && (mOBBMainFilePath != null) && (mManager.isObbMounted(mOBBMainFilePath))) {
            path = mManager.getMountedObbPath(mOBBMainFilePath);
        }
        return path;
    }

    public static String getOBBMainFilePath(Activity activity) {
        // If the package lookup fails, versionCode stays 0 and the name becomes
        // main.0.<package>.obb.
        int versionCode = 0;
      try {
        versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        Log.e(TAG, e.getMessage());
      }
      String packageName = activity.getPackageName();
      String path = Environment.getExternalStorageDirectory().toString() + EXP_PATH + packageName;

      // For package com.example.game at version 12, this gives <external
      // storage>/Android/obb/com.example.game/main.12.com.example.game.obb.
      return path + File.separator + "main." + versionCode + "." + packageName + ".obb";
    }

    public static void initialize(Activity activity, String key, int versionCode) {
        // The path has to be set before isOBBFileExists runs, because that method reads
        // mOBBMainFilePath rather than building its own.
        setOBBMainFilePath(activity, versionCode);
        // When the file is missing, initialize returns without calling obbStateChangeCB, so native
        // code gets no report.
        if (isOBBFileExists(activity, versionCode)) {
            mManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            Log.i(TAG, "Mounting OBB: " + mOBBMainFilePath);
            if (mManager.isObbMounted(mOBBMainFilePath)) {
                Log.i(TAG, "OBB already mounted: " + mOBBMainFilePath);
                obbStateChangeCB(true);
            } else {
                Log.i(TAG, "OBB not mounted: " + mOBBMainFilePath);
                OnObbStateChangeListener listener = new OnObbStateChangeListener() {
                    public void onObbStateChange(String path, int state) {
                        // Any state other than MOUNTED reports failure.
                        switch (state) {
                        case MOUNTED:
                            Log.i(TAG, "OBB mounted: " + path);
                            OBBHelper.obbStateChangeCB(true);
                            break;
                        default:
                            Log.e(TAG, "OBB mounting error, state: " + state);
                            OBBHelper.obbStateChangeCB(false);
                        }
                    }
                };
                // The file is mounted with a null key, and the result arrives later through the
                // listener.
                mManager.mountObb(mOBBMainFilePath, null, listener);
            }
        }
    }

    public static boolean isOBBFileExists(Context context, int versionCode) {
        boolean fileExists = false;
        String packageName = context.getPackageName();
        // The result is true only if external storage is mounted, the package's OBB directory
        // exists, versionCode is positive and the stored path names a regular file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().toString() + EXP_PATH + packageName;
            File root = new File(path);
            if (root.exists()) {
                if (versionCode > 0) {
                
                  File main = new File(mOBBMainFilePath);
                  if (main.isFile()) {
                    fileExists = true;
                  }
                }
            }
        }
        return fileExists;
    }

    public static void setOBBMainFilePath(Context context, int versionCode) {
        String packageName = context.getPackageName();
        String path = Environment.getExternalStorageDirectory().toString() + EXP_PATH + packageName;
        // A version code of 0 or less leaves the previous path in place, which is null if it was
        // never set.
        if (versionCode > 0) {
            mOBBMainFilePath = path + File.separator + "main." + versionCode + "." + packageName + ".obb";
        }
    }

    /**
     * Implemented in native code and called with true for a mount that succeeded or already
     * existed.
     */
    public static native void obbStateChangeCB(boolean success);
}
