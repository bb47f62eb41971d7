/*
 * Runs the connection steps in a fixed order. open drops any earlier connection and calls
 * connectGatt. A successful connect starts service discovery, and discovery stores the write
 * characteristic and writes the notify characteristic's config descriptor. Completing that
 * descriptor write marks the client ready. A disconnect closes the GATT object and passes the
 * ready flag to onLost. Subclasses react through the four abstract hooks, and write is meant for
 * use only after onReady.
 */
package se.dravavia.android.acelock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * One GATT connection to a lock service with a characteristic the app writes to and one the lock
 * notifies on. Connects, finds the service, enables the notifications and then reports onReady.
 */
abstract class AceGattClient extends BluetoothGattCallback {
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it turns on the lock's notifications.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context mContext;
    private final UUID mService;
    private final UUID mWrite;
    private final UUID mNotify;

    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Cleared by open and set when the descriptor write completes; onLost receives it as wasReady,
     * so the subclass can tell a dropped session from a failed connect.
     */
    private boolean mReady;

    AceGattClient(Context context, UUID service, UUID write, UUID notify) {
        mContext = context;
        mService = service;
        mWrite = write;
        mNotify = notify;
    }

    void open(BluetoothDevice device) {
        // Closing first keeps at most one live connection per client, and the gatt != mGatt check
        // ignores any late callbacks from the old one.
        close();
        mReady = false;
        mGatt = device.connectGatt(mContext, false, this, BluetoothDevice.TRANSPORT_LE);
    }

    void close() {
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }

    /**
     * Needs onReady first, because mWriteCharacteristic and mGatt are only set by then. A false
     * return means the stack did not take the write; otherwise the result arrives in onWritten.
     */
    boolean write(byte[] data) {
        mWriteCharacteristic.setValue(data);
        return mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /** Connected, service found and notifications on. */
    abstract void onReady();

    abstract void onReceive(byte[] data);

    abstract void onWritten(boolean success);

    /** The connection ended; wasReady tells whether onReady had been reported for it. */
    abstract void onLost(int status, boolean wasReady);

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Drops callbacks from a connection that has already been replaced or closed.
        if (gatt != mGatt) return;
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // mGatt is cleared before onLost so the handler can call open again without close
            // touching the dead connection.
            gatt.close();
            mGatt = null;
            onLost(status, mReady);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(mService);
        // Without the lock service the link is dropped, which later reaches onLost with wasReady
        // false.
        if (service == null) {
            gatt.disconnect();
            return;
        }
        mWriteCharacteristic = service.getCharacteristic(mWrite);
        BluetoothGattCharacteristic notify = service.getCharacteristic(mNotify);
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(config);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        mReady = true;
        onReady();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onReceive(characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Any status other than GATT_SUCCESS is reported as a failed write.
        onWritten(status == BluetoothGatt.GATT_SUCCESS);
    }
}
