/*
 * Reasons a lock action can fail, covering connection, timeout, key and blacklist errors.
 */
package se.dravavia.aceupgrade.managers.lock;

public enum LockActionFailCode {
    UNKNOWN,
    CONNECTION_FAILED,
    TIMED_OUT,
    INVALID_KEYS,
    EXPIRED_KEYS,
    CLEAR_BLACKLIST_FAILED,
    ADD_BLACKLIST_FAILED
}
