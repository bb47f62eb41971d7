package se.dravavia.android.acelock.types;

/**
 * Why a connection to a lock failed.
 */
public enum AceError {
    CONNECTION_FAILED,
    AUTH_INVALID_KEY,
    AUTH_EXPIRED_KEY
}
