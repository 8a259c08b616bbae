// Stand-in for the expansion-file downloader library's download service (Google Play's download of
// expansion files, which no registry serves). A download needs Google Play's licence check, and its
// stand-in always refuses, so every download ends in the failed-unlicensed state.
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import unnamed.DownloaderClientStub;
import unnamed.DownloaderServiceProxy;

/**
 * Talks to its client through Messengers: the client's requests come in on this service's
 * Messenger, and its state goes back to the Messenger the client registered.
 */
public abstract class DownloaderService extends Service {

    public static final int STATE_FETCHING_URL = 2;
    public static final int STATE_PAUSED_BY_REQUEST = 7;
    public static final int STATE_FAILED_UNLICENSED = 15;

    private static final String TAG = "DownloaderService";
    private static final long WATCHDOG_MS = 60 * 1000;

    private int mState = STATE_FETCHING_URL;
    private int mFlags;
    private Messenger mClient;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DownloaderServiceProxy.MSG_REQUEST_PAUSE:
                setState(STATE_PAUSED_BY_REQUEST);
                break;
            case DownloaderServiceProxy.MSG_REQUEST_CONTINUE:
                download();
                break;
            case DownloaderServiceProxy.MSG_SET_DOWNLOAD_FLAGS:
                mFlags = msg.arg1;
                break;
            case DownloaderServiceProxy.MSG_CLIENT_UPDATED:
                mClient = msg.getData().getParcelable(DownloaderServiceProxy.EXTRA_MESSENGER);
                setState(mState);
                break;
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    /** The flags the client set; 1 allows downloading over cellular. */
    public int getDownloadFlags() {
        return mFlags;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        download();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * Keeps an alarm set while the download runs, so that the alarm receiver restarts this service
     * if its process dies; the licence check then ends the download.
     */
    private void download() {
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent restart = new Intent().setComponent(new ComponentName(getPackageName(), getAlarmReceiverClassName()));
        PendingIntent watchdog = PendingIntent.getBroadcast(this, 0, restart, PendingIntent.FLAG_UPDATE_CURRENT);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + WATCHDOG_MS, watchdog);
        setState(STATE_FETCHING_URL);
        if (!checkLicense(getPublicKey(), getSALT())) {
            alarms.cancel(watchdog);
            setState(STATE_FAILED_UNLICENSED);
        }
    }

    private boolean checkLicense(String publicKey, byte[] salt) {
        Log.i(TAG, "Licence check refused for " + getPackageName());
        return false;
    }

    private void setState(int state) {
        mState = state;
        if (mClient != null) {
            try {
                mClient.send(Message.obtain(null, DownloaderClientStub.MSG_STATE_CHANGED, state, 0));
            } catch (RemoteException e) {
                mClient = null;
            }
        }
    }
}
