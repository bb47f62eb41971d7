/*
 * Stand-in for the Crashlytics crash reporter, which no registry serves: it has only the members
 * CrashReportingTree calls and writes what it gets to Android's log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static class Core {
        public void log(String message) {
            Log.i(TAG, message);
        }

        public void log(int priority, String tag, String message) {
            Log.println(priority, TAG, tag + ": " + message);
        }

        public void logException(Throwable throwable) {
            Log.e(TAG, "Non-fatal exception", throwable);
        }
    }
}
