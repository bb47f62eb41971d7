package se.dravavia.android.acelock.types;

/**
 * Why a firmware transfer failed: a write that did not go through, or a lock that did not accept
 * the image it got.
 */
public enum AceUpgradeError {
    TRANSFER_FAILED,
    IMAGE_REJECTED
}
