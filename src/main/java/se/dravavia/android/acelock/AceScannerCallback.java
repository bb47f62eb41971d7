package se.dravavia.android.acelock;

import android.bluetooth.BluetoothDevice;

import se.dravavia.android.acelock.types.AceState;

public interface AceScannerCallback {
    /**
     * Called for every advertisement heard from an ACE lock, with its state and signal strength.
     */
    void onDeviceFound(BluetoothDevice device, AceState aceState, int rssi);
}
