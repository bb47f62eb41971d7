/*
 * Runs the app under Robolectric to check start-up behaviour. The splash asks for the four
 * permissions, holds while they are missing, and opens the firmware list no sooner than three
 * seconds after the grant. With no Bluetooth adapter, lock selection still opens and its scan
 * lists nothing. Timber output reaches the crash reporter's log tag.
 */
package se.dravavia.aceupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AceUpgradeLauncher.currentFragment;
import static stubs.AceUpgradeLauncher.firmwareListShown;
import static stubs.AceUpgradeLauncher.start;
import static stubs.AceUpgradeLauncher.waitFor;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import se.dravavia.aceupgrade.activities.MainActivity;
import se.dravavia.aceupgrade.fragments.LockSelectionFragment;
import se.dravavia.aceupgrade.fragments.splash.SplashFragment;
import se.dravavia.aceupgrade.utils.Constants;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashAsksForPermissionsThenOpensFirmwareListThreeSecondsAfterGrant() throws Exception {
        // setup takes the activity through create, start and resume, so onCreate has already made
        // the permission request.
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
        // After 3.5 s without a grant, which is longer than the three-second delay, the list must
        // still be absent.
        assertFalse(waitFor(() -> firmwareListShown(activity), 0));

        // The shadow application must hold the grant before the callback runs, because
        // MainActivity checks the real permission state, not grantResults.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        long granted = System.nanoTime();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{0, 0, 0, 0});
        assertTrue(waitFor(() -> firmwareListShown(activity), 10_000));
        // Dividing the elapsed nanoseconds by 1,000,000 gives milliseconds; the list must not
        // appear sooner than 3000 ms after the grant.
        assertTrue((System.nanoTime() - granted) / 1_000_000 >= 3000);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void onADeviceWithoutBluetoothLockSelectionOpensAndItsScanFindsNothing() throws Exception {
        // Makes the default adapter null, so the scan has no scanner to start.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        new File(Constants.localDir).mkdirs();
        // One local firmware file gives the list an item at position 0 to click.
        new File(Constants.localDir, "ACE_3.1.hdfw").createNewFile();
        Activity activity = start();
        assertTrue(waitFor(() -> firmwareListShown(activity), 10_000));
        ((ListView) currentFragment(activity).getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> currentFragment(activity) instanceof LockSelectionFragment, 2000));

        Button scan = currentFragment(activity).getView().findViewById(R.id.start_stop_scan);
        scan.performClick();
        // Runs anything the scan start posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ListView) currentFragment(activity).getView().findViewById(R.id.list)).getAdapter().isEmpty());
        // The second click stops the scan, which sets the button text back to Start scan.
        scan.performClick();
        assertEquals("Start scan", scan.getText().toString());
        // Home in the action bar leads back to the firmware list.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(firmwareListShown(activity));
    }

    @Test
    public void timberLinesAndExceptionsReachTheCrashReporter() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the start-up output so that index 0 is the line logged below.
        ShadowLog.clear();
        Exception failure = new IllegalStateException("lock gone");
        Timber.tag("Upgrade").w(failure, "Upgrade of %s failed", "ACE-17");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
        assertEquals(Log.WARN, logs.get(0).type);
        // The tag comes before the message, and %s is filled with ACE-17.
        assertTrue(logs.get(0).msg.startsWith("Upgrade: Upgrade of ACE-17 failed"));
        // The exception arrives as a second entry under the same tag.
        assertEquals(failure, logs.get(1).throwable);
    }
}
