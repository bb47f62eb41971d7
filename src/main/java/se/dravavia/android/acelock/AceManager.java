package se.dravavia.android.acelock;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import se.dravavia.android.acelock.types.AceError;
import se.dravavia.android.acelock.types.AceInformation;

/**
 * Talks to a lock in normal mode: the AceCommand payloads go to COMMAND, and the lock answers each
 * on RESPONSE with the same tag and item followed by the value. Info values are text, except the
 * product id, which is one byte holding an AceInformation.ProductId ordinal.
 */
public class AceManager extends AceGattClient {
    public static final UUID SERVICE = UUID.fromString("6e400001-0a3e-4c0c-9a6e-ace10c000001");
    public static final UUID COMMAND = UUID.fromString("6e400002-0a3e-4c0c-9a6e-ace10c000001");
    public static final UUID RESPONSE = UUID.fromString("6e400003-0a3e-4c0c-9a6e-ace10c000001");

    private static final int[] INFO_ITEMS = {
            AceCommand.INFO_SERIAL, AceCommand.INFO_PRODUCT_ID, AceCommand.INFO_FW_VERSION};

    private AceManagerCallback mCallback;
    private AceInformation mInfo;
    private int mInfoIndex;

    public AceManager(Context context) {
        super(context, SERVICE, COMMAND, RESPONSE);
    }

    public void setCallback(AceManagerCallback callback) {
        mCallback = callback;
    }

    /**
     * A null key connects without logging in.
     */
    public void connect(BluetoothDevice device, AceKey key) {
        open(device);
    }

    public void disconnect() {
        close();
    }

    /**
     * Asks for the serial number, product id and firmware version, one after another, and reports
     * them together through onInfoResponse.
     */
    public void getInfo() {
        mInfo = new AceInformation();
        mInfoIndex = 0;
        write(AceCommand.makeInfoRequest(INFO_ITEMS[0]));
    }

    public void rebootDFU() {
        write(AceCommand.makeUpgradeReboot(AceCommand.UPGRADE_REBOOT_DFU));
    }

    @Override
    void onReady() {
        mCallback.onConnected();
    }

    @Override
    void onReceive(byte[] data) {
        if (mInfo == null || data.length < 2 || data[0] != AceCommand.DATA_INFO
                || data[1] != INFO_ITEMS[mInfoIndex]) return;
        byte[] value = Arrays.copyOfRange(data, 2, data.length);
        switch (data[1]) {
            case AceCommand.INFO_SERIAL:
                mInfo.serialNumber = new String(value, StandardCharsets.UTF_8);
                break;
            case AceCommand.INFO_PRODUCT_ID:
                AceInformation.ProductId[] ids = AceInformation.ProductId.values();
                mInfo.productId = value.length == 1 && value[0] >= 0 && value[0] < ids.length
                        ? ids[value[0]] : AceInformation.ProductId.UNKNOWN;
                break;
            default:
                mInfo.fwVersion = new String(value, StandardCharsets.UTF_8);
                break;
        }
        if (++mInfoIndex < INFO_ITEMS.length) {
            write(AceCommand.makeInfoRequest(INFO_ITEMS[mInfoIndex]));
        } else {
            AceInformation info = mInfo;
            mInfo = null;
            mCallback.onInfoResponse(info);
        }
    }

    @Override
    void onWritten(boolean success) {
    }

    @Override
    void onLost(int status, boolean wasReady) {
        if (wasReady) mCallback.onDisconnected(status);
        else mCallback.onConnectionFailed(AceError.CONNECTION_FAILED);
    }
}
