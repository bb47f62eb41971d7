/*
 * Drives a lock firmware upgrade over two Bluetooth connections. AceManager connects, reads the
 * lock's info and reboots it into DFU mode. After the resulting disconnect, AceUpgrade reconnects
 * and sends the firmware bytes. Each connection attempt is guarded by a timeout on the inherited
 * handler, which is cleared when that connection succeeds. mDfuMode separates the expected reboot
 * disconnect from a real failure, and mUpgradeDone keeps a later disconnect from sending a second
 * result.
 */
package se.dravavia.aceupgrade.managers.lock.communicators;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import se.dravavia.aceupgrade.managers.lock.LockActionFailCode;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.managers.lock.LockUpgradeCallback;
import se.dravavia.android.acelock.AceManager;
import se.dravavia.android.acelock.AceManagerCallback;
import se.dravavia.android.acelock.AceUpgrade;
import se.dravavia.android.acelock.AceUpgradeCallback;
import se.dravavia.android.acelock.types.AceError;
import se.dravavia.android.acelock.types.AceInformation;
import se.dravavia.android.acelock.types.AceUpgradeError;

import timber.log.Timber;

public class AceLockUpgradeCommunicator extends LockUpgradeCommunicator {
    /**
     * Each connection attempt fails the upgrade if it has not connected within 4000 ms.
     */
    private static final int LOCK_CONNECTION_TIMEOUT_MS = 4000;

    // Delay before reconnecting after the lock has rebooted to DFU mode
    private static final int CONNECT_AFTER_TIME_OUT = 1000;

    private AceManager mAceManager;

    private AceUpgrade mAceUpgrade;

    private LockDevice mLockDevice;
    private byte[] mFirmwareFile;

    /**
     * mUpgradeDone is set once a final result has been reported. mDfuMode is set once the lock is
     * told to reboot into DFU and is cleared only by closeConnection.
     */
    private boolean mUpgradeDone, mDfuMode;

    /**
     * Runs the delayed DFU reconnect on the Timer's own background thread.
     */
    private Timer mTimer;

    @Inject
    public AceLockUpgradeCommunicator(Context context, AceManager aceManager) {
        mAceUpgrade = new AceUpgrade(context, new AceUpgradeManagerCallback());
        mAceManager = aceManager;
        mTimer = new Timer();
    }

    @Override
    public void performLockUpgradeAction(LockUpgradeCallback lockUpgradeCallback, @NonNull LockDevice networkLockDevice, byte[] networkFirmwareImageFile) {
        // The super call must come first so mLockUpgradeCallback is set before upgradeFailed below
        // may use it.
        super.performLockUpgradeAction(lockUpgradeCallback, networkLockDevice, networkFirmwareImageFile);

        mLockDevice = networkLockDevice;
        mUpgradeDone = false;

        // A null or zero-length image fails at once without touching Bluetooth.
        if (networkFirmwareImageFile == null || networkFirmwareImageFile.length == 0) {
            upgradeFailed();
        } else {
            mFirmwareFile = networkFirmwareImageFile;

            connectToLock(networkLockDevice);
        }
    }

    @Override
    public void closeConnection() {
        mAceManager.disconnect();
        mDfuMode = false;
    }

    private void connectToLock(LockDevice networkLockDevice) {
        // The timeout is posted before connecting, so a connect that never calls back still ends
        // in failure.
        mTimeoutHandler.postDelayed(new LockUpgradeCommunicator.TimeoutRunnable(this), LOCK_CONNECTION_TIMEOUT_MS);
        mAceManager.setCallback(new BleCallbackManager());
        mAceManager.connect(networkLockDevice.getBluetoothDevice(), null);
    }

    private class BleCallbackManager extends AceManagerCallback {

        @Override
        public void onConnected() {
            mLockUpgradeCallback.onConnected();
            mAceManager.getInfo();
            // Clears every pending runnable on the handler, including the connection timeout
            // posted in connectToLock.
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onConnectionFailed(AceError error) {
            LockActionFailCode failCode = LockActionFailCode.UNKNOWN;

            switch (error) {
                case AUTH_EXPIRED_KEY:
                    failCode = LockActionFailCode.EXPIRED_KEYS;
                    break;

                case AUTH_INVALID_KEY:
                    failCode = LockActionFailCode.INVALID_KEYS;
                    break;
            }
            // The mapped code goes only to the log; the caller gets the same failure as for any
            // other error.
            upgradeFailed();

            Timber.w("AceFirmwareUpgrade authentication error %s", failCode);
        }

        @Override
        public void onDisconnected(int reason) {
            // After rebootDFU the lock drops the link, and that expected disconnect schedules the
            // reconnect instead of failing.
            if (mDfuMode) {
                mTimer.schedule(new AceUpgradeConnectTimerTask(), CONNECT_AFTER_TIME_OUT);
            } else {
                upgradeFailed();
            }
        }

        @Override
        public void onInfoResponse(AceInformation aceInformation) {
            mDfuMode = true;

            mLockUpgradeCallback.onInfoReceived(aceInformation);

            // The reboot leads to onDisconnected with mDfuMode already true.
            mAceManager.rebootDFU();
        }
    }

    private class AceUpgradeManagerCallback implements AceUpgradeCallback {
        @Override
        public void onConnected() {
            mTimeoutHandler.removeCallbacksAndMessages(null);
            mAceUpgrade.performUpgrade(mFirmwareFile);
        }

        @Override
        public void onDisconnected() {
            // Skipped when onUpgradeComplete or onUpgradeFailed has already reported, so the
            // disconnect after a finished transfer sends no second result.
            if (!mUpgradeDone) {
                upgradeFailed();
                mUpgradeDone = true;
            }
        }

        @Override
        public void onTransferProgress(double progress) {
            // Progress arrives as a fraction: 0.457 becomes 45.7, and the int cast truncates it to
            // 45.
            sendProgress((int) (progress * 100));
        }

        @Override
        public void onUpgradeComplete() {
            lockUpgradeCompleted(true);
            mUpgradeDone = true;
        }

        @Override
        public void onUpgradeFailed(AceUpgradeError aceUpgradeError) {
            upgradeFailed();
            mUpgradeDone = true;
            Timber.w("AceLockUpgradeCommunicator onUpgradeFailed %s", aceUpgradeError);
        }
    }

    private class AceUpgradeConnectTimerTask extends TimerTask {
        @Override
        public void run() {
            // Skipped if a result was already reported during the 1000 ms delay.
            if (!mUpgradeDone) {
                mTimeoutHandler.postDelayed(new LockUpgradeCommunicator.TimeoutRunnable(AceLockUpgradeCommunicator.this), LOCK_CONNECTION_TIMEOUT_MS);
                mAceUpgrade.connect(mLockDevice.getBluetoothDevice());
            }
        }
    }
}
