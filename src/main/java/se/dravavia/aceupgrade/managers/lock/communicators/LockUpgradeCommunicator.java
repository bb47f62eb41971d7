/*
 * Holds what every lock upgrade communicator shares: the caller's callback, stored by
 * performLockUpgradeAction, and a handler for connection timeouts. Final results go through
 * lockUpgradeCompleted. TimeoutRunnable fails the upgrade when a timeout fires.
 */
package se.dravavia.aceupgrade.managers.lock.communicators;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.managers.lock.LockUpgradeCallback;

public abstract class LockUpgradeCommunicator {

    protected LockUpgradeCallback mLockUpgradeCallback;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the communicator.
     */
    protected Handler mTimeoutHandler = new Handler();

    public LockUpgradeCommunicator() {
    }

    public void performLockUpgradeAction(LockUpgradeCallback lockUpgradeCallback, @NonNull LockDevice networkLockDevice, byte[] networkFirmwareImageFile) {
        mLockUpgradeCallback = lockUpgradeCallback;
    }

    protected void lockUpgradeCompleted(boolean success) {
        // Removing pending timeouts first stops one from sending a second, failure result after
        // this one.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        if (success) {
            mLockUpgradeCallback.onSuccess();
        } else {
            mLockUpgradeCallback.onFail();
        }
    }

    protected void sendProgress(int progress) {
        mLockUpgradeCallback.onTransferProgress(progress);
    }

    protected void upgradeFailed() {
        lockUpgradeCompleted(false);
    }

    public abstract void closeConnection();

    /**
     * Fails the upgrade when a connection attempt times out.
     */
    public static final class TimeoutRunnable implements Runnable {
        /**
         * A queued timeout does not keep the communicator alive; if it has been collected, run
         * does nothing.
         */
        private final WeakReference<LockUpgradeCommunicator> mParentRef;

        protected TimeoutRunnable(LockUpgradeCommunicator parent) {
            mParentRef = new WeakReference<>(parent);
        }

        @Override
        public void run() {
            LockUpgradeCommunicator parent = mParentRef.get();
            if (parent != null) {
                parent.upgradeFailed();
            }
        }
    }
}
