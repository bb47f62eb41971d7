package se.dravavia.android.acelock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import se.dravavia.android.acelock.types.AceState;

/**
 * Listens for ACE lock advertisements. A lock advertises manufacturer specific data under
 * MANUFACTURER_ID whose first byte is its state: 1 for ADMIN, anything else for NORMAL.
 */
public class AceScanner {
    public static final int MANUFACTURER_ID = 0x0A3E;
    public static final int STATE_ADMIN = 1;

    private final AceScannerCallback mCallback;
    private final BluetoothAdapter mBluetoothAdapter;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            byte[] data = record == null ? null : record.getManufacturerSpecificData(MANUFACTURER_ID);
            // Devices without the lock's data are not ACE locks.
            if (data != null && data.length > 0) {
                AceState state = data[0] == STATE_ADMIN ? AceState.ADMIN : AceState.NORMAL;
                mCallback.onDeviceFound(result.getDevice(), state, result.getRssi());
            }
        }
    };

    public AceScanner(AceScannerCallback callback, BluetoothAdapter bluetoothAdapter) {
        mCallback = callback;
        mBluetoothAdapter = bluetoothAdapter;
    }

    public void startScan() {
        BluetoothLeScanner scanner = leScanner();
        if (scanner != null) scanner.startScan(mScanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = leScanner();
        if (scanner != null) scanner.stopScan(mScanCallback);
    }

    /** Null without Bluetooth hardware (a null adapter) or with Bluetooth off; nothing is found. */
    private BluetoothLeScanner leScanner() {
        return mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
    }
}
