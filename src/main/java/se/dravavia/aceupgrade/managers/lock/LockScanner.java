/*
 * Scans for locks in admin state and keeps two views of them: mScannedDevices holds every admin
 * lock heard recently, keyed by address, and mLocksInRange holds those whose latest reading passed
 * the range test. Scanner results arrive through AceScannerCallbackManager and update both
 * collections. A one-second timer drops devices that have been silent for over 15 seconds and
 * prunes the list on the main thread. The registered LockScannerCallback is told whenever the list
 * may have changed; startScanForAdmin registers it and stopScan clears it.
 */
package se.dravavia.aceupgrade.managers.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import se.dravavia.aceupgrade.di.activity.ActivityScope;
import se.dravavia.android.acelock.AceScanner;
import se.dravavia.android.acelock.AceScannerCallback;
import se.dravavia.android.acelock.types.AceState;

@SuppressWarnings("FieldCanBeLocal")
@ActivityScope
public final class LockScanner {

    private Timer mTimer;
    private TimerTask mLockTimerTask;

    private AceScanner mAceScanner;

    /**
     * Null while not scanning; a scan result that arrives then stops the scanner instead of
     * updating the collections.
     */
    LockScannerCallback mLockScannerCallback;

    Handler mUiThreadHandler;

    /**
     * Each collection is guarded by its own lock; code that touches both takes them one after
     * another, never nested.
     */
    final List<LockDevice> mLocksInRange;
    final Map<String, LockDevice> mScannedDevices;

    public interface LockScannerCallback {
        void onDeviceListChanged();
    }

    private class AceScannerCallbackManager implements AceScannerCallback {

        @Override
        public void onDeviceFound(final BluetoothDevice device, final AceState aceState, final int rssi) {
            if (mLockScannerCallback == null) stopScan();
            else {
                // Only locks reporting ADMIN are tracked. Any other state drops the device from
                // both collections, and removing an entry that is missing from the list has no
                // effect.
                if (aceState == AceState.ADMIN) {
                    LockScanner.this.onDeviceFound(device.getAddress(), device, rssi);
                } else {
                    final LockDevice oldLockDev;
                    synchronized (mScannedDevices) {
                        oldLockDev = mScannedDevices.remove(device.getAddress());
                    }
                    synchronized (mLocksInRange) {
                        mLocksInRange.remove(oldLockDev);
                    }
                }
            }
        }
    }

    @Inject
    public LockScanner(Context context, @Nullable BluetoothAdapter bluetoothAdapter) {
        mUiThreadHandler = new Handler(context.getMainLooper());
        mScannedDevices = new HashMap<>();
        mLocksInRange = new ArrayList<>();

        mAceScanner = new AceScanner(new AceScannerCallbackManager(), bluetoothAdapter);
    }

    public void startScanForAdmin(final LockScannerCallback callback) {
        mLockScannerCallback = callback;

        // Each scan starts from empty collections, so devices from an earlier scan must be heard
        // again.
        mScannedDevices.clear();
        mLocksInRange.clear();
        mAceScanner.startScan();
        startLockOutOfRangeTimer();
    }

    /**
     * Clearing the callback also makes late scan results stop the scanner (see
     * AceScannerCallbackManager).
     */
    public void stopScan() {
        mAceScanner.stopScan();
        stopLockOutOfRangeTimer();
        mLockScannerCallback = null;
    }

    /**
     * Returns null for an address that has not been seen recently or was only seen before the last
     * startScanForAdmin.
     */
    public LockDevice getLockDevice(String deviceAddr) {
        return mScannedDevices.get(deviceAddr);
    }

    private void startLockOutOfRangeTimer() {
        // Cancels any earlier task and its timer, so only one pruning task runs, on its own mTimer.
        stopLockOutOfRangeTimer();
        mTimer = new Timer();
        mLockTimerTask = new TimerTask() {
            @Override
            public final void run() {

                Map<String, LockDevice> devicesNotTimedOut = new HashMap<>();
                synchronized (mScannedDevices) {
                    //Identify Which devices that should be kept and which should be removed.
                    for (Map.Entry<String, LockDevice> deviceEntry : mScannedDevices
                            .entrySet()) {
                        if (!deviceEntry.getValue().hasTimedOut()) {
                            devicesNotTimedOut.put(deviceEntry.getKey(), deviceEntry.getValue());
                        }
                    }

                    //Clear the current scanned devices collection and store the devices that should be kept.
                    mScannedDevices.clear();
                    mScannedDevices.putAll(devicesNotTimedOut);

                }

                //Run on main thread.
                mUiThreadHandler.post(() -> {
                    // Any list entry whose address has left the map is removed, and the callback
                    // is then notified on every tick, even when nothing changed.
                    synchronized (mLocksInRange) {
                        final Iterator<LockDevice> iterator = mLocksInRange
                                .iterator();
                        while (iterator.hasNext()) {
                            final LockDevice lockInfo = iterator.next();
                            if (!mScannedDevices.containsKey(lockInfo
                                    .getDeviceAddress()))
                                iterator.remove();
                        }
                    }
                    if (mLockScannerCallback != null)
                        mLockScannerCallback.onDeviceListChanged();
                });
            }
        };

        //Start a schedule that runs every second.
        mTimer.scheduleAtFixedRate(mLockTimerTask, 1000, 1000);
    }

    private void stopLockOutOfRangeTimer() {
        if (mLockTimerTask != null) {
            mLockTimerTask.cancel();
            mLockTimerTask = null;
            // Ends the timer's thread; the next scan starts a new timer.
            mTimer.cancel();
        }
    }

    /**
     * Returns the live list itself, not a copy; it changes on both the scanner and main threads.
     */
    public List<LockDevice> getLocksInRange() {
        return mLocksInRange;
    }

    private void onDeviceFound(final String deviceAddress, final BluetoothDevice bluetoothDevice, final int rssi) {
        LockDevice lockData;
        // The lookup shares the lock with the timer task, so it never sees the map half rebuilt.
        synchronized (mScannedDevices) {
            lockData = mScannedDevices.get(deviceAddress);
            // A first sighting creates the LockDevice; later sightings reuse it, so its reading
            // and last-seen time carry over.
            boolean newDevice = lockData == null;
            if (newDevice) {
                lockData = new LockDevice(bluetoothDevice, deviceAddress);
                mScannedDevices.put(deviceAddress, lockData);
            }
        }

        synchronized (mLocksInRange) {
            //if device is now in range add it to the LocksInRange list.
            if (lockData.isInRange(rssi)) {
                if (!mLocksInRange.contains(lockData)) {
                    mLocksInRange.add(lockData);
                    mLockScannerCallback.onDeviceListChanged();
                }
            }
            //If the device is no longer in range, remove it from the locks in range list.
            else {
                if (mLocksInRange.remove(lockData)) {
                    mLockScannerCallback.onDeviceListChanged();
                }
            }
        }
    }
}
