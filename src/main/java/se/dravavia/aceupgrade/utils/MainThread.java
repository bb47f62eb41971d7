/*
 * Application-scoped Handler bound to the main Looper, so runnables posted to it run on the main
 * thread.
 */
package se.dravavia.aceupgrade.utils;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

import se.dravavia.aceupgrade.di.app.ApplicationScope;

@ApplicationScope
public class MainThread extends Handler {
    @Inject
    public MainThread() {
        super(Looper.getMainLooper());
    }
}
