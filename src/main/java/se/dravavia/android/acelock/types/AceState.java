package se.dravavia.android.acelock.types;

/**
 * The state a lock advertises: ADMIN while it is open for service, NORMAL otherwise.
 */
public enum AceState {
    NORMAL,
    ADMIN
}
