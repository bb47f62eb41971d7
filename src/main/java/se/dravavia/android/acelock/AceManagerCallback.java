package se.dravavia.android.acelock;

import se.dravavia.android.acelock.types.AceError;
import se.dravavia.android.acelock.types.AceInformation;

/**
 * What an AceManager reports about its connection to a lock. Override what you need.
 */
public abstract class AceManagerCallback {
    public void onConnected() {
    }

    public void onConnectionFailed(AceError error) {
    }

    public void onDisconnected(int reason) {
    }

    public void onInfoResponse(AceInformation aceInformation) {
    }
}
