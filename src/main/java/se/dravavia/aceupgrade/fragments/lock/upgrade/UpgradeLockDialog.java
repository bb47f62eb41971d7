/*
 * Shows a non-cancellable progress dialog while a lock's firmware is upgraded. newInstance stores
 * the device address in the fragment arguments. Once the view exists, the presenter is started
 * with that address. The presenter then calls back into this view to update the percentage and
 * bar, hide the cancel button, show device information, report success in a separate dialog, or
 * dismiss. Product ids are turned into display names for the info and success texts.
 */
package se.dravavia.aceupgrade.fragments.lock.upgrade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.fragments.base.PresenterFragment;
import se.dravavia.aceupgrade.mvp.presenters.UpgradeLockPresenter;
import se.dravavia.aceupgrade.mvp.views.UpgradeLockView;
import se.dravavia.aceupgrade.views.helpers.TESDialog;
import se.dravavia.android.acelock.types.AceInformation;

public class UpgradeLockDialog extends PresenterFragment<UpgradeLockPresenter, UpgradeLockView> implements UpgradeLockView {
    /**
     * Argument key written by newInstance and read in onViewCreated; both must use it for the
     * address to reach the presenter.
     */
    private static final String DEVICE_ADDRESS = "device_address";

    private TextView mPercentage;
    private TextView mMessageView;
    private ProgressBar mProgressBar;
    private TextView mAceInfo;

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.dialog_progress;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mProgressBar = view.findViewById(R.id.upgrade_progress);
        // Determinate mode, so values passed to setProgress by updateProgressbar are drawn.
        mProgressBar.setIndeterminate(false);

        mDialog.setTitle(R.string.upgrade_title);
        // Cancel is routed to the presenter, which closes the lock connection only if init found a
        // device.
        mDialog.setCancelButton(R.string.cancel, mPresenter::cancel);
        // The dialog is not cancellable, so closing it is left to the cancel button and the
        // presenter's calls into this view.
        mDialog.setCancelable(false);
        mDialog.keepScreenOn();

        mPercentage = view.findViewById(R.id.percentage);
        mPercentage.setText(getString(R.string.progress_percentage, 0));
        mAceInfo = view.findViewById(R.id.ace_info);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after takeView, so init's dismissDialog for a vanished lock meets this view.
        mPresenter.init(getArguments().getString(DEVICE_ADDRESS));
    }

    @Override
    public void updateProgressbar(int progress) {
        // The same value drives both the text and the bar; for example, 42 formats the percentage
        // string with 42 and sets the bar to 42.
        mPercentage.setText(getString(R.string.progress_percentage, progress));
        mProgressBar.setProgress(progress);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void hideCancelButton() {
        // mDialog may be null when this callback arrives, and then the call is skipped.
        if (mDialog != null)
            mDialog.hideCancelButton();
    }

    @Override
    public void showLockUpgradeSuccess(AceInformation info) {
        // The success message uses its own dialog on the activity, so it stays visible after this
        // progress dialog is dismissed below.
        new TESDialog(getActivity())
                .setTitle(R.string.upgrade_title)
                .setContent(getString(R.string.alert_firmwareupgrade_success,
                        UpgradeLockDialog.getCareLockName(info.productId),
                        info.serialNumber))
                .setCancelButton(R.string.ok)
                .show();

        dismiss();
    }

    @Override
    public void showInfo(AceInformation information) {
        mAceInfo.setText(getString(R.string.alert_firmwareupgrade_info,
                UpgradeLockDialog.getCareLockName(information.productId),
                information.serialNumber));
    }

    /**
     * Passes the address through fragment arguments, which is where onViewCreated reads it back.
     */
    public static UpgradeLockDialog newInstance(String deviceAddress) {
        UpgradeLockDialog dialog = new UpgradeLockDialog();

        Bundle args = new Bundle();
        args.putString(DEVICE_ADDRESS, deviceAddress);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Maps a product id to the display name used in the info and success texts; any id not listed
     * falls to the default name.
     */
    static String getCareLockName(AceInformation.ProductId productId) {
        String s;
        switch (productId) {
            case ACE:
                s = "CareLock Ace";
                break;
            case ACE_MED:
                s = "CareLock Med";
                break;
            case ACE_GATE:
                s = "CareLock Ace Gate";
                break;
            case ACE_S:
                s = "CareLock Ace S";
                break;
            case ACE_GATE_S:
                s = "CareLock Ace Gate S";
                break;
            default:
                s = "Unknown";
                break;
        }
        return s;
    }
}
