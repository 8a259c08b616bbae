// Stand-in for the expansion-file downloader library's starter of the download service (obfuscated
// name).
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DownloaderLauncher {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;
    public static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Nothing is required once the main expansion file of this app version is on the device;
     * otherwise the download service starts, with the intent that its notification opens.
     */
    public static int startIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        if (ExpansionHelpers.getExpansionFile(context, ExpansionHelpers.getExpansionFileName(context, true, version)).isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
        return DOWNLOAD_REQUIRED;
    }

    public static DownloaderClientStub createClientStub(DownloaderClient client, Class<?> serviceClass) {
        return new DownloaderClientStub(client, serviceClass);
    }

    public static void startFromAlarm(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, serviceClass));
    }
}
