/*
 * View contract for an upgrade screen: it takes progress as an int, can hide the cancel control
 * and dismiss itself, and shows AceInformation either as info or as upgrade success.
 */
package se.dravavia.aceupgrade.mvp.views;

import se.dravavia.android.acelock.types.AceInformation;

public interface UpgradeLockView extends View {

    void updateProgressbar(int progress);

    void hideCancelButton();

    void showLockUpgradeSuccess(AceInformation aceInformation);

    void dismissDialog();

    void showInfo(AceInformation aceInformation);
}
