/*
 * Robolectric tests of the lock-selection screen and the firmware upgrade it starts, each driving
 * the real app against StandInLock devices. Setup writes a 1000-byte firmware file, makes three
 * admin locks and opens lock selection for that file. The helpers scan, upgrade and stepUntil push
 * the app forward by running main-looper work, either all at once or task by task. The tests then
 * check which locks the list keeps, what a full upgrade sends and logs, and which alert each
 * failure or cancel ends in.
 */
package se.dravavia.aceupgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AceUpgradeLauncher.currentFragment;
import static stubs.AceUpgradeLauncher.firmwareListShown;
import static stubs.AceUpgradeLauncher.start;
import static stubs.AceUpgradeLauncher.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import se.dravavia.aceupgrade.fragments.LockSelectionFragment;
import se.dravavia.aceupgrade.fragments.lock.upgrade.UpgradeLockDialog;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.utils.CalendarUtil;
import se.dravavia.aceupgrade.utils.Constants;
import se.dravavia.android.acelock.types.AceInformation.ProductId;
import stubs.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class LockUpgradeTest {
    private static final String UPGRADE_FAILED = "The firmware upgrade failed.";

    /**
     * Setup fills it with i * 7 cut to a byte (index 37 gives 259, stored as 3), so a shifted or
     * partial image cannot compare equal to it.
     */
    private final byte[] mFirmware = new byte[1000];
    private StandInLock mLockA, mLockB, mLockC;
    private Activity mActivity;

    /** Opens lock selection for a firmware file on disk; the sync finds no server. */
    @Before
    public void openLockSelection() throws Exception {
        // Emptying the folder keeps earlier files out of the list, so the click on row 0 below
        // selects ACE_3.1.hdfw, as the first test checks.
        FTPManager.deleteFolder(new File(Constants.localDir));
        new File(Constants.localDir).mkdirs();
        for (int i = 0; i < mFirmware.length; i++) mFirmware[i] = (byte) (i * 7);
        Files.write(new File(Constants.localDir, "ACE_3.1.hdfw").toPath(), mFirmware);
        // The addresses differ only in the last byte, so the sorted rows() lists A, B, C in that
        // order; C has the strongest signal and B is the only ACE_MED.
        mLockA = new StandInLock("AA:00:00:00:00:01", -60, "ACE-0001", ProductId.ACE, "3.0");
        mLockB = new StandInLock("AA:00:00:00:00:02", -70, "ACE-0002", ProductId.ACE_MED, "3.0");
        mLockC = new StandInLock("AA:00:00:00:00:03", -50, "ACE-0003", ProductId.ACE, "3.0");

        mActivity = start();
        // Waits up to 10 s of wall time, idling the main looper, until the firmware list is open
        // and no sync is running.
        assertTrue(waitFor(() -> firmwareListShown(mActivity), 10_000));
        ((ListView) view(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> currentFragment(mActivity) instanceof LockSelectionFragment, 2000));
    }

    private <T extends View> T view(int id) {
        return currentFragment(mActivity).getView().findViewById(id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so list updates the scanner posted have run, then sorts the addresses so
     * assertions do not depend on adapter order.
     */
    private List<String> rows() {
        idle();
        ListView list = view(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((LockDevice) list.getAdapter().getItem(i)).getDeviceAddress());
        }
        rows.sort(null);
        return rows;
    }

    /**
     * Advertising comes after the click because advertise reaches only scan callbacks that are
     * registered at that moment.
     */
    private void scan(StandInLock... locks) {
        ((Button) view(R.id.start_stop_scan)).performClick();
        for (StandInLock lock : locks) lock.advertise();
        idle();
    }

    /** Taps the lock's row and Update lock in the confirmation. */
    private DialogFragment upgrade(StandInLock lock) {
        // After this scan the lock is the only row, so item 0 is always this lock.
        scan(lock);
        ((ListView) view(R.id.list)).performItemClick(null, 0, 0);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", text(confirmation, R.id.cancel));
        assertEquals("Update lock", text(confirmation, R.id.primary));
        confirmation.findViewById(R.id.primary).performClick();
        // Stepping one task at a time stops as soon as the upgrade dialog is added, before the
        // connection work posted after it runs; the cancel test depends on this to cancel before
        // the lock connects.
        return stepUntil(() -> mActivity.getFragmentManager()
                .findFragmentByTag(UpgradeLockDialog.class.toString()) != null);
    }

    /** Runs the main looper's tasks one by one until the condition holds. */
    private DialogFragment stepUntil(BooleanSupplier condition) {
        while (!condition.getAsBoolean()) shadowOf(Looper.getMainLooper()).runOneTask();
        return (DialogFragment) mActivity.getFragmentManager()
                .findFragmentByTag(UpgradeLockDialog.class.toString());
    }

    @Test
    public void scanListsAdminLocksInRangeCancelStopsItAndUpReturnsToTheFirmwareList() {
        assertTrue(((TextView) view(R.id.selected_firmware)).getText().toString().contains("ACE_3.1.hdfw"));
        // C then advertises without the admin state, so it is left out of the list despite its
        // strongest signal.
        mLockC.setAdmin(false);
        scan(mLockA, mLockB, mLockC);
        assertEquals(Arrays.asList(mLockA.address(), mLockB.address()), rows());

        Button button = view(R.id.start_stop_scan);
        assertEquals("Cancel", button.getText().toString());
        button.performClick();
        // Cancel must unregister every scan callback, not just change the label.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks().isEmpty());
        assertEquals("Start scan", button.getText().toString());

        mActivity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(firmwareListShown(mActivity));
    }

    @Test
    public void backJustAsALockIsFoundReturnsToTheFirmwareList() {
        ((Button) view(R.id.start_stop_scan)).performClick();
        // The scanner posts the list update; Back detaches the view before it runs.
        mLockA.advertise();
        mActivity.onBackPressed();
        // Runs the posted list update after Back has detached the view; an exception here would
        // fail the test.
        idle();
        assertTrue(firmwareListShown(mActivity));
    }

    /** Instrumented, so that LockDevice's clock is the looper's. */
    @Test
    @Config(instrumentedPackages = "se.dravavia.aceupgrade.managers.lock")
    public void locksLeaveTheListOutOfRangeInAnotherStateOrUnseenFor15Seconds() throws Exception {
        scan(mLockA, mLockB, mLockC);
        assertEquals(3, rows().size());
        // -127 is taken as out of range, so A leaves the list on this advertisement.
        mLockA.setRssi(-127);
        mLockA.advertise();
        // B's next advertisement lacks the admin state, so it leaves too and only C remains.
        mLockB.setAdmin(false);
        mLockB.advertise();
        assertEquals(Arrays.asList(mLockC.address()), rows());

        // 14 s after C was last seen, which is still under the 15 s limit, so C stays.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        Thread.sleep(1200);
        assertEquals(Arrays.asList(mLockC.address()), rows());
        // Now 16 s have passed, over the limit; C must be gone within 3 s of wall time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(waitFor(() -> rows().isEmpty(), 3000));
    }

    @Test
    public void updateLockSendsTheFirmwareShowsSuccessAndLogsTheUpgrade() throws Exception {
        Dialog progress = upgrade(mLockA).getDialog();
        // The latest dialog changes only when the result alert replaces the progress dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != progress, 10_000));

        assertEquals("CareLock Ace, serial ACE-0001", text(progress, R.id.ace_info));
        assertEquals("100 %", text(progress, R.id.percentage));
        assertEquals("CareLock Ace with serial ACE-0001 was upgraded.",
                text(ShadowDialog.getLatestDialog(), R.id.message));
        // The lock keeps an image only when exactly the announced size arrived, so this proves the
        // whole file was sent in order.
        assertArrayEquals(mFirmware, mLockA.firmware());
        Date now = new Date();
        File log = new File(Environment.getExternalStorageDirectory(),
                "LocksUpgraded_" + CalendarUtil.getFormattedDateString(now) + ".txt");
        String line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Exactly one line: timestamp, serial and firmware file name, ending in a newline; the
        // line is the failure message.
        assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d - Upgraded ACE-0001 to ACE_3.1.hdfw\n"));
    }

    @Test
    public void aLockThatDoesNotAnswerEndsInTheErrorAlertAfter4Seconds() {
        mLockA.setAnswering(false);
        Dialog progress = upgrade(mLockA).getDialog();
        // At 3.9 s the progress dialog is still the latest, and 0.1 s later the failure alert is,
        // so the timeout lies in that last tenth of a second before 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(progress, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(UPGRADE_FAILED, text(ShadowDialog.getLatestDialog(), R.id.message));
    }

    @Test
    public void aLockThatDoesNotComeBackInDfuModeEndsInTheErrorAlert() throws Exception {
        upgrade(mLockA);
        // The lock enters DFU mode only after the app sends the DFU reboot command.
        assertTrue(waitFor(mLockA::isDfuMode, 2000));
        // The lock now refuses the reconnect in DFU mode, so only the 4 s timeout below can end
        // the upgrade.
        mLockA.setAnswering(false);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(UPGRADE_FAILED, text(ShadowDialog.getLatestDialog(), R.id.message));
        // No image arrived, so the lock holds none.
        assertEquals(null, mLockA.firmware());
    }

    @Test
    public void aDroppedConnectionEndsInTheErrorAlert() {
        upgrade(mLockA);
        // Stops as soon as the first connection is open, before the app can ask for the DFU
        // reboot.
        stepUntil(mLockA::isConnected);
        mLockA.dropConnection();
        idle();
        assertEquals(UPGRADE_FAILED, text(ShadowDialog.getLatestDialog(), R.id.message));
        // The drop came before the DFU reboot command, and the app must not send that command
        // after the failure.
        assertFalse(mLockA.isDfuMode());
    }

    @Test
    public void cancelBeforeTheLockConnectsClosesTheConnection() {
        // The dialog is clicked as soon as it is added, while the lock is not yet connected.
        Dialog progress = upgrade(mLockA).getDialog();
        progress.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(mLockA.isConnected());
        assertFalse(mLockA.isDfuMode());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aLockTheScannerNoLongerKnowsEndsInTheRescanAlert() {
        scan(mLockA);
        ((ListView) view(R.id.list)).performItemClick(null, 0, 0);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // A new scan forgets the locks seen before.
        scan();
        // The confirmation was opened before the scan was restarted, so its lock is one the
        // scanner no longer knows.
        confirmation.findViewById(R.id.primary).performClick();
        idle();
        List<Dialog> showing = new ArrayList<>();
        // Exactly one dialog may still be showing: the confirmation must be closed and no progress
        // dialog opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing.add(dialog);
        assertEquals(1, showing.size());
        assertEquals("The lock is no longer in range. Scan again.", text(showing.get(0), R.id.message));
    }
}
