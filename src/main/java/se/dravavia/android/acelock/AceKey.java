/*
 * Holds one lock key with its validity window and address. It supplies the validity times in
 * seconds to AceCommand's login payload and answers the lock's challenge by hashing the key bytes
 * followed by the challenge bytes. Every field is set once in the constructor and never
 * reassigned.
 */
package se.dravavia.android.acelock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import timber.log.Timber;

/**
 * This class represents a lock key.
 */
public class AceKey {

    private final static String TAG = AceKey.class.getSimpleName();

    private final byte[] mKey;
    private final Date mValidFrom;
    private final Date mValidTo;

    private final String mAddress;

    public AceKey(final Date validFrom, final Date validTo, final byte[] key,
                  final String address) {
        mKey = key;
        mValidFrom = validFrom;
        mValidTo = validTo;

        mAddress = address;
    }

    /**
     * Epoch milliseconds are divided by 1000 and then narrowed to int; a seconds value above
     * Integer.MAX_VALUE wraps to a negative number.
     */
    public int validFrom() {
        return (int) (mValidFrom.getTime() / 1000);
    }

    public int validTo() {
        return (int) (mValidTo.getTime() / 1000);
    }

    public String getAddress() {
        return mAddress;
    }

    /*
    * The challenge response is the first 16 bytes of a SHA-256 hash of the
    * concatenated key and challenge
    */

    public byte[] challengeResponse(byte[] challenge) {

        // The key comes first and the challenge second, so a 16-byte key and an 8-byte challenge
        // give a 24-byte hash input with the challenge starting at index 16.
        byte[] code = new byte[mKey.length + challenge.length];
        byte[] digest = null;
        byte[] result = new byte[16];

        System.arraycopy(mKey, 0, code, 0, mKey.length);
        System.arraycopy(challenge, 0, code, mKey.length, challenge.length);

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            digest = messageDigest.digest(code);
        } catch (NoSuchAlgorithmException e) {
            Timber.tag(TAG).e(e, "getChallengeResponse: No SHA-256 algorithm available");
            digest = new byte[32];
        }
        // Only the first 16 of the digest's 32 bytes are returned.
        System.arraycopy(digest, 0, result, 0, 16);
        return result;
    }
}
