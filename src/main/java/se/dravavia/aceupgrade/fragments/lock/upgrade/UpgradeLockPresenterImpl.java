/*
 * Carries out a firmware upgrade for one lock taken from the scanner's list. init looks up the
 * device by address. If it is found, the navigator's firmware file is read and handed to the lock
 * manager. Otherwise init reports that the device vanished and dismisses the view. The inner
 * callback receives connection, info, progress, success and failure events, posts each view update
 * to the main thread, and checks that the view is still attached. The stored device info feeds the
 * success message and a per-day log file on external storage.
 */
package se.dravavia.aceupgrade.fragments.lock.upgrade;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.managers.lock.LockManager;
import se.dravavia.aceupgrade.managers.lock.LockScanner;
import se.dravavia.aceupgrade.managers.lock.LockUpgradeCallback;
import se.dravavia.aceupgrade.models.Firmware;
import se.dravavia.aceupgrade.mvp.presenters.UpgradeLockPresenter;
import se.dravavia.aceupgrade.mvp.views.UpgradeLockView;
import se.dravavia.aceupgrade.utils.CalendarUtil;
import se.dravavia.aceupgrade.utils.IOUtils;
import se.dravavia.android.acelock.types.AceInformation;

import timber.log.Timber;

public class UpgradeLockPresenterImpl implements UpgradeLockPresenter {
    /**
     * Handler on the main looper; each view update made by the callback is posted through it,
     * since lock events may arrive on other threads.
     */
    private final Handler mMainThread;

    private UpgradeLockView mView;

    private LockManager mLockManager;
    private Navigator mNavigator;
    private LockScanner mLockScanner;

    /**
     * Set by init; stays null when the address is not found, which turns cancel into a no-op.
     */
    LockDevice mLockDevice;

    /**
     * Written by onInfoReceived and read by onSuccess for the log line and the success dialog.
     */
    private AceInformation mInfo;

    public UpgradeLockPresenterImpl(LockManager lockManager, Navigator navigator, LockScanner lockScanner) {
        mLockManager = lockManager;
        mNavigator = navigator;
        mLockScanner = lockScanner;
        mMainThread = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(String deviceAddress) {
        mLockDevice = mLockScanner.getLockDevice(deviceAddress);

        if (mLockDevice != null) {
            upgrade();
        } else {
            mNavigator.showAlertDialog(R.string.upgrade_title, R.string.device_vanished_rescan, null);
            // The dialog calls init after takeView, so mView is set here.
            mView.dismissDialog();
        }
    }

    private void upgrade() {
        byte[] firmware = null;
        try {
            // Reads the whole firmware file into memory. If reading fails, upgradeLock is not
            // called and the upgrade fails as a failed transfer does.
            firmware = IOUtils.toByteArray(new FileInputStream(mNavigator.getFirmware().file));
        } catch (IOException e) {
            Timber.e(e, "Failed getting firmware");
            // A new callback is created here only to reuse its failure path: an error alert plus a
            // dialog dismissal, both posted to the main thread.
            new UpgradeCallback().onFail();
        }

        if (firmware != null) {
            mLockManager.upgradeLock(mLockDevice, new UpgradeCallback(), firmware);
        }
    }

    @Override
    public void cancel() {
        // Does nothing when init found no device, because no upgrade was started then.
        if (mLockDevice != null)
            mLockManager.closeConnection(true);
    }

    @Override
    public void takeView(UpgradeLockView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    // Appends a line to the per-day log of upgraded locks on external storage
    private void saveLockUpgraded(AceInformation info, Firmware firmware) {
        try {
            Date date = new Date();
            // The file name carries the current day, so all upgrades on one day append to the same
            // file; for example, two upgrades that day add two lines to one file. The true
            // argument opens the file in append mode.
            FileWriter fw = new FileWriter(String.format("%s/LocksUpgraded_%s.txt", Environment.getExternalStorageDirectory(), CalendarUtil.sdf("yyyy-MM-dd").format(date)), true);
            // Each line records a timestamp, the lock's serial number and the firmware version it
            // was upgraded to.
            fw.append(String.format("%s - Upgraded %s to %s\n", CalendarUtil.sdf("yyyy-MM-dd HH:mm:ss").format(date), info.serialNumber, firmware.version));
            fw.flush();
            fw.close();
        } catch (IOException e) {
            Timber.e(e, "IO Exception writing log");
        }
    }

    /**
     * Inner, non-static class, so it can reach the presenter's view, handler, navigator and stored
     * info.
     */
    class UpgradeCallback implements LockUpgradeCallback {
        @Override
        public void onFail() {
            mMainThread.post(() -> {
                // The alert goes through the navigator, so it is shown even when the view has
                // already been detached.
                mNavigator.showAlertDialog(R.string.upgrade_title, R.string.alert_firmwareupgrade_error, null);

                if (mView != null)
                    mView.dismissDialog();
            });
        }

        @Override
        public void onSuccess() {
            // The log is written on the callback's thread before the post, so the entry is saved
            // even if no view is attached.
            saveLockUpgraded(mInfo, mNavigator.getFirmware());
            mMainThread.post(() -> {
                if (mView != null)
                    mView.showLockUpgradeSuccess(mInfo);
            });
        }

        @Override
        public void onTransferProgress(int progress) {
            mMainThread.post(() -> {
                if (mView != null)
                    mView.updateProgressbar(progress);
            });
        }

        @Override
        public void onConnected() {
            // After connecting, the cancel button is hidden, so the upgrade can no longer be
            // cancelled from the dialog.
            mMainThread.post(() -> {
                if (mView != null)
                    mView.hideCancelButton();
            });
        }

        @Override
        public void onInfoReceived(AceInformation information) {
            // Stored before the post so that a later onSuccess can use it.
            mInfo = information;
            mMainThread.post(() -> {
                if (mView != null)
                    mView.showInfo(information);
            });
        }
    }
}
