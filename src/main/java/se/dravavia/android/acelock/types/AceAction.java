package se.dravavia.android.acelock.types;

/**
 * The actions AceCommand.makeActionCommand can ask a lock to perform.
 */
public enum AceAction {
    UNLOCK,
    LOCK,
    CALIBRATE
}
