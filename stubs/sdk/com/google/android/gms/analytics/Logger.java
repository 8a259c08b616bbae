// Stand-in for Google Analytics for Android's logger.
package com.google.android.gms.analytics;

public class Logger {

    public int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int WARNING = 2;
    }
}
