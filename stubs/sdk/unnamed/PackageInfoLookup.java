// Stand-in for the expansion-file downloader library's package lookup (obfuscated name); hands on to
// the PackageManager.
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoLookup {

    public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, flags);
    }
}
