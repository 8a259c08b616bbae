// Stand-in for the expansion-file downloader library's client side of the download service
// (obfuscated name): binds the service and hands the service's messages to the client.
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientStub {

    public static final int MSG_STATE_CHANGED = 10;

    private final DownloaderClient mClient;
    private final Class<?> mServiceClass;
    private boolean mBound;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only state changes reach the client; the library's stub also hands progress messages
            // to onDownloadProgress, which this one drops.
            if (msg.what == MSG_STATE_CHANGED) {
                mClient.onDownloadStateChanged(msg.arg1);
            }
        }
    });

    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mClient.onServiceConnected(new Messenger(service));
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    DownloaderClientStub(DownloaderClient client, Class<?> serviceClass) {
        mClient = client;
        mServiceClass = serviceClass;
    }

    public Messenger getMessenger() {
        return mMessenger;
    }

    public void connect(Context context) {
        mBound = context.bindService(new Intent(context, mServiceClass), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context context) {
        if (mBound) {
            context.unbindService(mConnection);
            mBound = false;
        }
    }
}
