// Stand-in for the expansion-file downloader library's progress of a download (its obfuscated form).
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

    /** Total bytes. */
    public long a;
    /** Bytes so far. */
    public long b;
    /** Time remaining, in milliseconds. */
    public long c;
    /** Speed, in bytes a second. */
    public float d;

    public DownloadProgressInfo(long total, long soFar, long timeRemaining, float speed) {
        a = total;
        b = soFar;
        c = timeRemaining;
        d = speed;
    }
}
