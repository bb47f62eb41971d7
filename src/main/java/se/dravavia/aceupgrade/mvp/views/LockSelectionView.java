/*
 * View contract for a lock scan screen: it lists scanned LockDevices, switches between scan and
 * cancel controls, shows scanning state and shows the selected firmware name.
 */
package se.dravavia.aceupgrade.mvp.views;

import java.util.List;

import se.dravavia.aceupgrade.managers.lock.LockDevice;

public interface LockSelectionView extends View {

    void showScannedLocks(List<LockDevice> locks);

    void showScanButton();

    void showCancelScan();

    void hideScanning();

    void showScanning();

    void showSelectedFirmware(String name);
}
