// Stand-in for the expansion-file downloader library's remote view of the download service (obfuscated
// name).
package unnamed;

import android.os.Messenger;

public interface RemoteDownloaderService {
    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
