/*
 * Timber trees that forward log output to Crashlytics. The outer tree sends only the message,
 * while the nested debug tree also passes priority and tag. Both also report any attached
 * Throwable as an exception.
 */
package se.dravavia.aceupgrade.utils;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.getInstance().core.log(message);

        if (t != null) {
            Crashlytics.getInstance().core.logException(t);
        }
    }

    public static class CrashReportingDebugTree extends Timber.DebugTree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            Crashlytics.getInstance().core.log(priority, tag, message);

            if (t != null) {
                Crashlytics.getInstance().core.logException(t);
            }
        }
    }
}
