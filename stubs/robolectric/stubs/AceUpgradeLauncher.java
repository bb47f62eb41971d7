/*
 * Starts AceUpgrade as a phone would, under Robolectric, its host here: runs the firmware server
 * over a folder of firmware files (-Dfirmware.dir, stubs/firmware by default), starts the launcher
 * activity, grants the permissions as the user does and prints the firmware list the app then
 * shows. Run it with: mvn test -Dtest=AceUpgradeLauncher [-Dfirmware.dir=FOLDER]
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.activities.MainActivity;
import se.dravavia.aceupgrade.fragments.FirmwareSelectionFragment;
import se.dravavia.aceupgrade.models.Firmware;

@RunWith(RobolectricTestRunner.class)
public class AceUpgradeLauncher {

    @Test
    public void run() throws Exception {
        File folder = new File(System.getProperty("firmware.dir", "stubs/firmware"));
        FirmwareServer server = new FirmwareServer().addFolder(folder).start();
        try {
            Activity activity = start();
            if (!waitFor(() -> firmwareListShown(activity), 30_000)) {
                throw new AssertionError("the firmware list did not open");
            }
            System.out.println("Firmware list:");
            for (String name : firmwareList(activity)) System.out.println("  " + name);
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity and grants the permissions it asks for, as the user does. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    /** Runs the main looper's work until the condition holds; false when millis pass first. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.nanoTime() > end) return false;
            Thread.sleep(20);
        }
    }

    public static Fragment currentFragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The firmware list is open and no sync runs for it. */
    public static boolean firmwareListShown(Activity activity) {
        Fragment fragment = currentFragment(activity);
        return fragment instanceof FirmwareSelectionFragment && fragment.getView() != null
                && fragment.getView().findViewById(R.id.dl_progress).getVisibility() != View.VISIBLE;
    }

    public static List<String> firmwareList(Activity activity) {
        ListView list = currentFragment(activity).getView().findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Firmware) list.getAdapter().getItem(i)).version);
        }
        return names;
    }
}
