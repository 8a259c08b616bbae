// Stand-in for the expansion-file downloader library's progress of a download.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

    /** Total bytes. */
    public long mOverallTotal;
    /** Bytes so far. */
    public long mOverallProgress;
    /** Time remaining, in milliseconds. */
    public long mTimeRemaining;
    /** Speed, in bytes a second. */
    public float mCurrentSpeed;

    public DownloadProgressInfo(long total, long soFar, long timeRemaining, float speed) {
        mOverallTotal = total;
        mOverallProgress = soFar;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = speed;
    }
}
