/*
 * Keeps the component built at startup in a static field that both accessors read, and picks the
 * log tree from the build type.
 */
package se.dravavia.aceupgrade;

import android.app.Application;

import se.dravavia.aceupgrade.di.app.AceUpgradeComponent;
import se.dravavia.aceupgrade.utils.CrashReportingTree;

import timber.log.Timber;

/**
 * Builds the app's single Dagger graph and plants the crash reporting log tree.
 */
public class AceUpgradeApp extends Application {
    /**
     * Null until onCreate has run, so either accessor returns null if called before then.
     */
    private static AceUpgradeComponent sComponent;

    @Override public void onCreate() {
        super.onCreate();
        sComponent = AceUpgradeComponent.Initializer.init(this);

        // Debug builds get the debug variant of the tree, and release builds get the plain one.
        Timber.plant(BuildConfig.DEBUG ? new CrashReportingTree.CrashReportingDebugTree()
                : new CrashReportingTree());
    }

    public AceUpgradeComponent component() {
        return sComponent;
    }

    public static AceUpgradeComponent staticComponent() {
        return sComponent;
    }
}
