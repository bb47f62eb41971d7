/*
 * Drives the lock-picking screen. Attaching a view shows the scan button and the chosen firmware
 * version. Starting a scan restarts the scanner and switches the view into scanning mode. Picking
 * a lock stops the scan before the navigator opens the upgrade dialog for that lock.
 */
package se.dravavia.aceupgrade.fragments.lock;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.managers.lock.LockScanner;
import se.dravavia.aceupgrade.mvp.presenters.LockSelectionPresenter;
import se.dravavia.aceupgrade.mvp.views.LockSelectionView;
import se.dravavia.aceupgrade.utils.MainThread;

public class LockSelectionPresenterImpl implements LockSelectionPresenter {
    private LockSelectionView mView;
    private LockScanner mScanner;
    private MainThread mMainThread;
    private Navigator mNavigator;

    public LockSelectionPresenterImpl(LockScanner scanner, MainThread mainThread, Navigator navigator) {
        mScanner = scanner;
        mMainThread = mainThread;
        mNavigator = navigator;
    }

    @Override
    public void takeView(LockSelectionView view) {
        mView = view;
        mView.showScanButton();
        // Requires the navigator to already hold a selected firmware, because its version is read
        // without a check.
        mView.showSelectedFirmware(mNavigator.getFirmware().version);
    }

    @Override
    public void detachView() {
        mScanner.stopScan();
        mView = null;
    }

    @Override
    public void onStartScan() {
        // Any running scan is stopped first, so a repeated start begins a fresh scan.
        mScanner.stopScan();
        // The scanner's callback is relayed to the main thread before the view is updated with the
        // locks in range; the view may have been detached before the post runs.
        mScanner.startScanForAdmin(() -> mMainThread.post(() -> {
            if (mView != null)
                mView.showScannedLocks(mScanner.getLocksInRange());
        }));
        // These calls use mView directly, unlike the posted callback, so onStartScan must only be
        // called while a view is attached.
        mView.showScanning();
        mView.showCancelScan();
    }

    @Override
    public void onStopScan() {
        mScanner.stopScan();
        mView.showScanButton();
        mView.hideScanning();
    }

    @Override
    public void onLockSelected(LockDevice item) {
        // Reuses onStopScan so the view is back in its idle state before the dialog opens.
        onStopScan();
        mNavigator.showLockUpgradeDialog(item);
    }
}
