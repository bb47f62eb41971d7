package se.dravavia.android.acelock;

import se.dravavia.android.acelock.types.AceUpgradeError;

public interface AceUpgradeCallback {
    void onConnected();

    void onDisconnected();

    /** The fraction of the image sent so far, from 0 to 1. */
    void onTransferProgress(double progress);

    void onUpgradeComplete();

    void onUpgradeFailed(AceUpgradeError aceUpgradeError);
}
