package se.dravavia.aceupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AceUpgradeLauncher.currentFragment;
import static stubs.AceUpgradeLauncher.firmwareListShown;
import static stubs.AceUpgradeLauncher.waitFor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import se.dravavia.aceupgrade.activities.MainActivity;
import se.dravavia.aceupgrade.fragments.splash.SplashFragment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashAsksForPermissionsThenOpensFirmwareListThreeSecondsAfterGrant() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(currentFragment(activity) instanceof SplashFragment);
        assertFalse(activity.getSupportActionBar().isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        // Nothing goes on while the permissions are not granted.
        Thread.sleep(3500);
        assertFalse(waitFor(() -> firmwareListShown(activity), 0));

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        long granted = System.nanoTime();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{0, 0, 0, 0});
        assertTrue(waitFor(() -> firmwareListShown(activity), 10_000));
        assertTrue((System.nanoTime() - granted) / 1_000_000 >= 3000);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void timberLinesAndExceptionsReachTheCrashReporter() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
        Exception failure = new IllegalStateException("lock gone");
        Timber.tag("Upgrade").w(failure, "Upgrade of %s failed", "ACE-17");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
        assertEquals(Log.WARN, logs.get(0).type);
        assertTrue(logs.get(0).msg.startsWith("Upgrade: Upgrade of ACE-17 failed"));
        assertEquals(failure, logs.get(1).throwable);
    }
}
