/*
 * Implements Navigator on top of a BaseActivity, sending dialogs and fragment changes to that
 * activity. Besides navigating, it holds the Firmware picked on the firmware screen.
 * navigateToLockSelection stores it before pushing LockSelectionFragment, and getFirmware returns
 * it. The value is null until that call. Because ActivityModule makes one instance per activity
 * component, the stored firmware is shared by the fragments of that activity.
 */
package se.dravavia.aceupgrade.activities;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.fragments.FirmwareSelectionFragment;
import se.dravavia.aceupgrade.fragments.LockSelectionFragment;
import se.dravavia.aceupgrade.fragments.lock.upgrade.UpgradeLockDialog;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.models.Firmware;
import se.dravavia.aceupgrade.views.helpers.TESDialog;

public class NavigatorImpl implements Navigator {
    private BaseActivity mActivity;
    private Firmware mFirmware;

    public NavigatorImpl(BaseActivity activity) {
        this.mActivity = activity;
    }

    @Override public void showAlertDialog(@StringRes int title, @StringRes int message,
            @Nullable DialogInterface.OnDismissListener onDismiss) {
        mActivity.showAlertDialog(title, message, onDismiss);
    }

    /**
     * Confirms first; the upgrade dialog for the device's address opens only if the primary button
     * is pressed.
     */
    @Override public void showLockUpgradeDialog(final LockDevice item) {
        new TESDialog(mActivity)
                .setTitle(R.string.upgrade_title)
                .setContent(R.string.upgrade_message)
                .setCancelButton(R.string.cancel)
                .setPrimaryButton(R.string.update_lock,
                        new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                mActivity.showDialog(UpgradeLockDialog.newInstance(item.getDeviceAddress()));
                            }
                        })
                .show();
    }

    @Override public void navigateToFirmwareSelection() {
        // A finishing activity is left alone so no fragment transaction is run on it.
        if (!mActivity.isFinishing()) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mActivity.getSupportActionBar().show();
            // This is the root screen: no back-stack entry, up arrow hidden.
            mActivity.setDefaultFragment(new FirmwareSelectionFragment());
        }
    }

    @Override public void navigateToLockSelection(Firmware firmware) {
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stored before the fragment is shown so LockSelectionFragment can read it through
        // getFirmware.
        mFirmware = firmware;
        // Pushed on the back stack, so back or up returns to firmware selection.
        mActivity.showFragment(new LockSelectionFragment());
    }

    @Override public Firmware getFirmware() {
        return mFirmware;
    }
}
