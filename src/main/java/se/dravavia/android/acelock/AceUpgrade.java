package se.dravavia.android.acelock;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Arrays;
import java.util.UUID;

import se.dravavia.android.acelock.types.AceUpgradeError;

/**
 * Sends a firmware image to a lock in DFU mode. The first write on DATA is START followed by the
 * image length (4 bytes, little-endian), then the image follows in CHUNK_SIZE pieces, each written
 * once the last one is acknowledged. When the lock has the whole image it notifies STATUS_OK on
 * STATUS, otherwise STATUS_FAILED.
 */
public class AceUpgrade extends AceGattClient {
    public static final UUID SERVICE = UUID.fromString("6e400011-0a3e-4c0c-9a6e-ace10c000001");
    public static final UUID DATA = UUID.fromString("6e400012-0a3e-4c0c-9a6e-ace10c000001");
    public static final UUID STATUS = UUID.fromString("6e400013-0a3e-4c0c-9a6e-ace10c000001");

    public static final int START = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;
    public static final int CHUNK_SIZE = 20;

    private final AceUpgradeCallback mCallback;
    private byte[] mImage;
    private int mSent;

    public AceUpgrade(Context context, AceUpgradeCallback callback) {
        super(context, SERVICE, DATA, STATUS);
        mCallback = callback;
    }

    public void connect(BluetoothDevice device) {
        open(device);
    }

    public void performUpgrade(byte[] image) {
        mImage = image;
        mSent = -1;
        int length = image.length;
        write(new byte[]{START, (byte) length, (byte) (length >> 8), (byte) (length >> 16),
                (byte) (length >> 24)});
    }

    @Override
    void onReady() {
        mCallback.onConnected();
    }

    @Override
    void onWritten(boolean success) {
        if (mImage == null) return;
        if (!success) {
            mImage = null;
            mCallback.onUpgradeFailed(AceUpgradeError.TRANSFER_FAILED);
            return;
        }
        if (mSent >= 0) mCallback.onTransferProgress((double) mSent / mImage.length);
        else mSent = 0;
        if (mSent < mImage.length) {
            int end = Math.min(mSent + CHUNK_SIZE, mImage.length);
            byte[] chunk = Arrays.copyOfRange(mImage, mSent, end);
            mSent = end;
            write(chunk);
        }
    }

    @Override
    void onReceive(byte[] data) {
        mImage = null;
        if (data.length == 1 && data[0] == STATUS_OK) mCallback.onUpgradeComplete();
        else mCallback.onUpgradeFailed(AceUpgradeError.IMAGE_REJECTED);
    }

    @Override
    void onLost(int status, boolean wasReady) {
        mImage = null;
        mCallback.onDisconnected();
    }
}
