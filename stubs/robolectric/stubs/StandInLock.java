/*
 * Stand-in for an ACE door lock, a device that cannot run here: it plays one lock against
 * Robolectric's Bluetooth shadows, speaking the protocol of se.dravavia.android.acelock. It
 * advertises its address, state and signal strength to running scans; answers the info requests;
 * on the DFU reboot drops the connection and comes back in DFU mode; takes a firmware image and
 * confirms it only when all of it arrived, keeping it for inspection; and can be told not to
 * answer or to drop the connection. What the lock sends reaches the app on the main looper.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

import se.dravavia.android.acelock.AceCommand;
import se.dravavia.android.acelock.AceManager;
import se.dravavia.android.acelock.AceScanner;
import se.dravavia.android.acelock.AceUpgrade;
import se.dravavia.android.acelock.types.AceInformation;

public class StandInLock {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler mAir = new Handler(Looper.getMainLooper());
    private final String mAddress;
    private final BluetoothDevice mDevice;
    private final String mSerial;
    private final AceInformation.ProductId mProductId;
    private final String mFwVersion;

    private volatile boolean mAdmin = true;
    private volatile int mRssi;
    private volatile boolean mAnswering = true;
    private volatile boolean mDfu;
    private ShadowBluetoothGatt mConnection;

    private int mExpected;
    private ByteArrayOutputStream mIncoming;
    private byte[] mFirmware;

    public StandInLock(String address, int rssi, String serial, AceInformation.ProductId productId,
            String fwVersion) {
        mAddress = address;
        mRssi = rssi;
        mSerial = serial;
        mProductId = productId;
        mFwVersion = fwVersion;
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public String address() {
        return mAddress;
    }

    public void setAdmin(boolean admin) {
        mAdmin = admin;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    /** A lock that does not answer never accepts a connection. */
    public void setAnswering(boolean answering) {
        mAnswering = answering;
    }

    public boolean isDfuMode() {
        return mDfu;
    }

    /** The last image that arrived whole, or null. */
    public byte[] firmware() {
        return mFirmware;
    }

    /** Whether the app holds an open connection to this lock. */
    public boolean isConnected() {
        return mConnection != null && mConnection.isConnected() && !mConnection.isClosed();
    }

    /** One advertisement, heard by every running scan. */
    public void advertise() {
        byte[] record = {2, 0x01, 0x06, 4, (byte) 0xFF, (byte) AceScanner.MANUFACTURER_ID,
                (byte) (AceScanner.MANUFACTURER_ID >> 8),
                (byte) (mAdmin ? AceScanner.STATE_ADMIN : 0)};
        ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(record), mRssi,
                SystemClock.elapsedRealtimeNanos());
        // Every registered scan callback gets the result at once on the caller's thread, whatever
        // filters the scan was started with; Android passes only results that match the scan's
        // filters.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()
                .getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Drops the open connection, as a lock going out of range does. */
    public void dropConnection() {
        ShadowBluetoothGatt connection = mConnection;
        mAir.post(() -> connection.notifyDisconnection(mAddress));
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        UUID service = mDfu ? AceUpgrade.SERVICE : AceManager.SERVICE;
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                mDfu ? AceUpgrade.DATA : AceManager.COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                mDfu ? AceUpgrade.STATUS : AceManager.RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService gattService =
                new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(write);
        gattService.addCharacteristic(notify);
        shadow.addDiscoverableService(gattService);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Air(app, gatt, notify, shadow));
        mConnection = shadow;
        if (mAnswering) mAir.post(() -> shadow.notifyConnection(mAddress));
    }

    private void onWrite(byte[] value, Air air) {
        if (mDfu) {
            receiveFirmware(value, air);
        } else if (value.length == 2 && value[0] == AceCommand.DATA_INFO) {
            byte[] answer = value[1] == AceCommand.INFO_SERIAL ? mSerial.getBytes(StandardCharsets.UTF_8)
                    : value[1] == AceCommand.INFO_PRODUCT_ID ? new byte[]{(byte) mProductId.ordinal()}
                    : mFwVersion.getBytes(StandardCharsets.UTF_8);
            byte[] message = new byte[answer.length + 2];
            message[0] = AceCommand.DATA_INFO;
            message[1] = value[1];
            System.arraycopy(answer, 0, message, 2, answer.length);
            air.send(message);
        } else if (value.length == 3 && value[0] == AceCommand.DATA_UPGRADE
                && value[2] == AceCommand.UPGRADE_REBOOT_DFU) {
            reboot(true);
        }
    }

    private void receiveFirmware(byte[] value, Air air) {
        if (mIncoming == null && value.length == 5 && value[0] == AceUpgrade.START) {
            mExpected = (value[1] & 0xFF) | (value[2] & 0xFF) << 8 | (value[3] & 0xFF) << 16
                    | (value[4] & 0xFF) << 24;
            mIncoming = new ByteArrayOutputStream();
            return;
        }
        if (mIncoming == null) return;
        mIncoming.write(value, 0, value.length);
        if (mIncoming.size() >= mExpected) {
            boolean whole = mIncoming.size() == mExpected;
            if (whole) mFirmware = mIncoming.toByteArray();
            mIncoming = null;
            air.send(new byte[]{(byte) (whole ? AceUpgrade.STATUS_OK : AceUpgrade.STATUS_FAILED)});
            reboot(false);
        }
    }

    private void reboot(boolean dfu) {
        ShadowBluetoothGatt connection = mConnection;
        mAir.post(() -> {
            mDfu = dfu;
            connection.notifyDisconnection(mAddress);
        });
    }

    /** Carries the app's GATT calls to the lock and the lock's answers back to the app. */
    private class Air extends BluetoothGattCallback {
        private final BluetoothGattCallback mApp;
        private final BluetoothGatt mGatt;
        private final BluetoothGattCharacteristic mNotify;
        private final ShadowBluetoothGatt mShadow;

        Air(BluetoothGattCallback app, BluetoothGatt gatt, BluetoothGattCharacteristic notify,
                ShadowBluetoothGatt shadow) {
            mApp = app;
            mGatt = gatt;
            mNotify = notify;
            mShadow = shadow;
        }

        /** Like Android, delivers nothing to a connection the app has closed. */
        private void post(Runnable toApp) {
            mAir.post(() -> {
                if (!mShadow.isClosed()) toApp.run();
            });
        }

        void send(byte[] value) {
            post(() -> {
                mNotify.setValue(value);
                mApp.onCharacteristicChanged(mGatt, mNotify, value);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            post(() -> mApp.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            post(() -> mApp.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            post(() -> mApp.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            byte[] value = characteristic.getValue().clone();
            post(() -> {
                mApp.onCharacteristicWrite(gatt, characteristic, status);
                onWrite(value, this);
            });
        }
    }
}
