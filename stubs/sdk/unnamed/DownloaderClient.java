// Stand-in for the expansion-file downloader library's client of the download service (obfuscated name).
package unnamed;

import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

public interface DownloaderClient {
    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
