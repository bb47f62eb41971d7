/*
 * One scanned lock and its Bluetooth address. Each isInRange call records a reading and the time,
 * and hasTimedOut compares that time against a 15000 ms limit.
 */
package se.dravavia.aceupgrade.managers.lock;

import android.bluetooth.BluetoothDevice;

public final class LockDevice {

    private final static long OUT_OF_RANGE_TIMEOUT = 15000;
    private final static int RSSI_THRESHOLD = -127;

    private BluetoothDevice mBluetoothDevice;
    private String mDeviceAddress;
    private long mLastSeen;
    private int mRssi;

    public LockDevice(BluetoothDevice bluetoothDevice, String deviceAddress) {
        mBluetoothDevice = bluetoothDevice;
        mDeviceAddress = deviceAddress;
    }

    public boolean isInRange(int rssi) {
        // Moves mRssi halfway toward the reading using integer division, e.g. -80 then -60 gives
        // -80+40-30 = -70. The return value compares the new reading itself against -127.
        mRssi -= (mRssi/2);
        mRssi += (rssi/2);

        mLastSeen = System.currentTimeMillis();
        return rssi > RSSI_THRESHOLD;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public boolean hasTimedOut() {
        return (System.currentTimeMillis() - mLastSeen) > OUT_OF_RANGE_TIMEOUT;
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }
}
