/*
 * Events of one lock upgrade: connection, lock information, transfer percentage, and success or
 * failure.
 */
package se.dravavia.aceupgrade.managers.lock;

import se.dravavia.android.acelock.types.AceInformation;

public interface LockUpgradeCallback {
    void onConnected();
    void onInfoReceived(AceInformation aceInformation);
    void onTransferProgress(int percentage);
    void onSuccess();
    void onFail();
}
