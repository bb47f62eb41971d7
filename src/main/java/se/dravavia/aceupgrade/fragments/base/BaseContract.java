/*
 * Lists what a hosting activity must offer its fragments: alert and progress dialogs, keyboard
 * hiding, and the ActivityComponent from which fragment components are built.
 */
package se.dravavia.aceupgrade.fragments.base;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import se.dravavia.aceupgrade.di.activity.ActivityComponent;

public interface BaseContract {

    void showAlertDialog(@StringRes int title, @StringRes int body);

    void progressDialog(@StringRes int message);

    /**
     * The cancel listener may be null.
     */
    void progressDialog(@StringRes int message, boolean cancelable,
                        @Nullable DialogInterface.OnCancelListener cancelListener);

    void dismissProgress();

    void hideKeyboard();

    ActivityComponent activityComponent();

}
