/*
 * Navigation and dialog calls that fragments make on their activity, got through
 * ActivityComponent.navigator(). getFirmware passes the selected Firmware from one screen to the
 * next.
 */
package se.dravavia.aceupgrade.di.activity;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.models.Firmware;

/**
 * Abstraction layer for the app's activities.
 */
public interface Navigator {
    void showAlertDialog(@StringRes int title, @StringRes int message,
            @Nullable DialogInterface.OnDismissListener onDismiss);

    void showLockUpgradeDialog(LockDevice item);

    void navigateToFirmwareSelection();

    void navigateToLockSelection(Firmware firmware);

    Firmware getFirmware();
}
