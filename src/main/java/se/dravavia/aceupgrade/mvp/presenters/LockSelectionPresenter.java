/*
 * Presenter contract for the lock-selection view, with callbacks to start and stop scanning and to
 * receive the chosen LockDevice.
 */
package se.dravavia.aceupgrade.mvp.presenters;

import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.mvp.views.LockSelectionView;

public interface LockSelectionPresenter extends Presenter<LockSelectionView> {
    void onStartScan();

    void onLockSelected(LockDevice lockDevice);

    void onStopScan();
}
