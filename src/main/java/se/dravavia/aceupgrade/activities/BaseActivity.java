/*
 * Base activity that hosts one fragment container and gives its fragments dialogs, toasts, a
 * progress dialog and the activity-level Dagger component. onCreate sets the layout, builds the
 * activity subcomponent from the application component and injects the toast, so all helpers here
 * need onCreate to have run first. Fragments pushed with showFragment are undone by back or up
 * navigation until the stack is empty, and then the activity finishes. A single progress dialog is
 * reused: a new one is only opened while resumed, and onPause dismisses it.
 */
package se.dravavia.aceupgrade.activities;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;

import se.dravavia.aceupgrade.AceUpgradeApp;
import se.dravavia.aceupgrade.BuildConfig;
import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.activity.ActivityComponent;
import se.dravavia.aceupgrade.di.activity.ActivityModule;
import se.dravavia.aceupgrade.di.app.AceUpgradeComponent;
import se.dravavia.aceupgrade.fragments.base.BaseContract;
import se.dravavia.aceupgrade.views.helpers.TESDialog;
import se.dravavia.aceupgrade.views.helpers.TESToast;

import timber.log.Timber;

/**
 * Common activity super class.
 * Contains a toast that displays success, info, warning and error alerts uniformly.
 */
public class BaseActivity extends AppCompatActivity implements BaseContract {
    /**
     * Both components are null until onCreate assigns them; activityComponent() returns whatever
     * is set at that point.
     */
    protected AceUpgradeComponent mComponent;
    protected ActivityComponent mActivityComponent;

    /**
     * Filled by mComponent.inject(this) in onCreate; the success, info, error and warning helpers
     * rely on it.
     */
    @Inject protected TESToast mToast;
    /**
     * The one progress dialog this activity shows; it is kept after dismissal so progressDialog
     * can decide between opening a new one and updating it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * True only between onResume and onPause; progressDialog checks it before opening a new
     * dialog.
     */
    private boolean mIsResumed;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!BuildConfig.DEBUG) {
            // - Disable screenshots for release builds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The layout has to supply R.id.fragment_container before any fragment transaction targets
        // it.
        setContentView(R.layout.fragment_container);

        mComponent = ((AceUpgradeApp) getApplication()).component();
        // The subcomponent is given this activity, so the activity-scoped objects it provides,
        // such as the Navigator, belong to this instance.
        mActivityComponent = mComponent.activityComponent(new ActivityModule(this));
        mComponent.inject(this);

        configActionBar();
    }

    protected void configActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Each fragment shown here goes on the back stack under its class name, so onBackPressed pops
     * back to the previous one.
     */
    public void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(fragment.getClass().toString())
                .commit();
    }

    /**
     * No back-stack entry is added, so pressing back from this fragment finishes the activity.
     */
    public void setDefaultFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void showDialog(DialogFragment dialog) {
        dialog.show(getFragmentManager(), dialog.getClass().toString());
    }

    public void success(@StringRes int res) {
        mToast.success(res);
    }

    public void info(@StringRes int res) {
        mToast.info(res);
    }

    public void error(@StringRes int res) {
        mToast.error(res);
    }

    public void warning(@StringRes int res) {
        mToast.warning(res);
    }

    /**
     * A null or empty msg shows no dialog; the zeroLength string is shown as an info toast
     * instead.
     */
    public void showAlert(@StringRes int title, String msg, @StringRes int zeroLength) {
        if (!TextUtils.isEmpty(msg)) {
            new TESDialog(this)
                    .setTitle(title)
                    .setContent(msg)
                    .setCancelButton(R.string.ok)
                    .show();
        } else info(zeroLength);
    }

    public void showAlertDialog(@StringRes int title, @StringRes int msg,
            @Nullable DialogInterface.OnDismissListener onDismiss) {
        TESDialog dialog =
                new TESDialog(this).setTitle(title).setContent(msg).setCancelButton(R.string.ok);

        if (onDismiss != null) dialog.setDismissListener(onDismiss);

        dialog.show();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        // The action bar up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
    }

    @Override public void onBackPressed() {
        // Pops the top fragment at once; when nothing is left to pop, the activity closes.
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    @Override public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        // With no focused view a null token is passed.
        imm.hideSoftInputFromWindow(focusedView == null ? null : focusedView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override public ActivityComponent activityComponent() {
        return mActivityComponent;
    }

    @Override public void onResume() {
        super.onResume();
        mIsResumed = true;
    }

    @Override public void onPause() {
        super.onPause();
        mIsResumed = false;
        // A progress dialog left open would outlive the paused screen, so it is dismissed here.
        dismissProgress();
    }

    @Override public void progressDialog(@StringRes int res) {
        progressDialog(res, false, null);
    }

    @Override
    public void progressDialog(@StringRes int res, boolean cancelable, @Nullable
    DialogInterface.OnCancelListener cancelListener) {
        // For example a string "Loading" becomes the message "Loading..".
        String message = getString(res) + "..";
        // Opens a new dialog only while resumed and when none is showing; otherwise an existing
        // dialog, showing or not, just gets the new message and cancel flag, and with no dialog at
        // all nothing happens.
        if (mIsResumed && (mProgressDialog == null || !mProgressDialog.isShowing())) {
            mProgressDialog = ProgressDialog.show(this, "", message, false, cancelable);
        } else if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(cancelable);
        }
        // The cancel listener is only attached when a dialog exists.
        if (cancelListener != null && mProgressDialog != null) {
            mProgressDialog.setOnCancelListener(cancelListener);
        }
    }

    @Override public void showAlertDialog(@StringRes int title, @StringRes int msg) {
        showAlertDialog(title, msg, null);
    }

    @Override public void dismissProgress() {
        // The reference is kept, so the next progressDialog call sees it as not showing and opens
        // a fresh one.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override public void onDestroy() {
        super.onDestroy();

        Timber.v("%s destroyed", this);
    }
}
