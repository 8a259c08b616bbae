// Stand-in for the expansion-file downloader library's helpers (obfuscated name): expansion files
// live in <external storage>/Android/obb/<package>/.
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class ExpansionHelpers {

    public static String formatSpeed(float bytesPerSecond) {
        return String.format(Locale.US, "%.2f", bytesPerSecond / 1024);
    }

    public static String formatTimeRemaining(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatProgress(long soFar, long total) {
        return String.format(Locale.US, "%.2fMB / %.2fMB", soFar / 1048576.0, total / 1048576.0);
    }

    public static String getExpansionFileName(Context context, boolean isMain, int version) {
        return (isMain ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
    }

    /**
     * Whether the file is there with the given size; a file of another size is deleted when asked.
     */
    public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = getExpansionFile(context, fileName);
        if (file.isFile()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    static File getExpansionFile(Context context, String fileName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName() + "/" + fileName);
    }
}
