// Stand-in for the expansion-file downloader library's proxy that sends requests to the download
// service's Messenger (obfuscated name).
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceProxy implements RemoteDownloaderService {

    public static final int MSG_REQUEST_PAUSE = 1;
    public static final int MSG_REQUEST_CONTINUE = 2;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 3;
    public static final int MSG_CLIENT_UPDATED = 4;
    public static final String EXTRA_MESSENGER = "messenger";

    private final Messenger mService;

    private DownloaderServiceProxy(Messenger service) {
        mService = service;
    }

    public static RemoteDownloaderService create(Messenger service) {
        return new DownloaderServiceProxy(service);
    }

    public void requestPauseDownload() {
        send(Message.obtain(null, MSG_REQUEST_PAUSE));
    }

    public void requestContinueDownload() {
        send(Message.obtain(null, MSG_REQUEST_CONTINUE));
    }

    public void setDownloadFlags(int flags) {
        send(Message.obtain(null, MSG_SET_DOWNLOAD_FLAGS, flags, 0));
    }

    public void onClientUpdated(Messenger clientMessenger) {
        Message msg = Message.obtain(null, MSG_CLIENT_UPDATED);
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_MESSENGER, clientMessenger);
        msg.setData(data);
        send(msg);
    }

    private void send(Message msg) {
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
