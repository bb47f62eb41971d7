package se.dravavia.aceupgrade.fragments.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import se.dravavia.aceupgrade.AceUpgradeApp;
import se.dravavia.aceupgrade.views.helpers.TESDialog;
import se.dravavia.aceupgrade.views.helpers.TESToast;

/**
 * This is the base class for the Fragments used in the Application, all classes
 * extending it MUST NOT set any other access modifier than 'public'
 * for the provided constructors (fragments should ALWAYS have an empty default constructor),
 * as well as use arguments to pass variables and objects.
 * <p/>
 * Descendants of this class can be used both as dialog fragments (DialogFragment),
 * where they provide a TESDialog object, or normal fragments (Fragment),
 * for proper functionality the #isDialog method can be used,
 * but this SHOULD be a rare scenario
 */
public abstract class BaseFragment<T extends BaseContract> extends DialogFragment {
    protected T mContract;
    @Inject protected TESToast mToast;
    protected TESDialog mDialog;

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////////////   MANDATORY METHODS   /////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // T erases to BaseContract, so this cast only checks that the activity implements
            // BaseContract.
            mContract = (T) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name so the host that failed is visible.
            throw new ClassCastException(activity.toString() + " must implement Fragments Contract");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Must run before mContract is cleared, because hideKeyboard goes through the contract.
        hideKeyboard();
        mContract = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the application's static component so the toast helpers work before
        // subclasses inject in onViewCreated.
        mToast = AceUpgradeApp.staticComponent().toast();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In dialog mode the view is built in setupDialog and placed inside the dialog. Here the
        // framework default is returned instead, which is null for a plain Fragment.
        return !isDialog() ? createView(inflater, container, savedInstanceState) :
                super.onCreateView(inflater, container, savedInstanceState);
    }

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////   DIALOG STUFF   ///////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Setting mDialog first makes isDialog() true from here on, so the later onCreateView does
        // not build a second view.
        mDialog = new TESDialog(getActivity());
        setupDialog(savedInstanceState);
        // The fragment's cancelable flag follows whatever setupDialog configured on the dialog.
        setCancelable(mDialog.isCancelable());
        return mDialog.create();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Forwarded only when this fragment built a TESDialog. In normal fragment mode mDialog
        // stays null.
        if (mDialog != null) {
            mDialog.onCancel();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDialog != null) {
            mDialog.onDismiss(dialog);
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////   STANDARD METHODS   //////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    protected final boolean isDialog() {
        // Dialog mode is known only from whether onCreateDialog has already run.
        return mDialog != null;
    }

    protected void setupDialog(Bundle savedInstanceState) {
        /**
         * Because TESDialog uses the content view itself, we need to create the whole view here, as
         * well as call onViewCreated manually
         */
        View view = createView(LayoutInflater.from(getActivity()), null, savedInstanceState);
        mDialog.setContent(view);
        onViewCreated(view, savedInstanceState);
    }

    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                              Bundle savedInstanceState) {
        // The default returns the framework's view, which is null. PresenterFragment overrides
        // this to inflate its layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void hideKeyboard() {
        mContract.hideKeyboard();
    }

    public void success(@StringRes int resourceId) {
        mToast.success(resourceId);
    }

    public void info(@StringRes int resourceId) {
        mToast.info(resourceId);
    }

    public void error(@StringRes int resourceId) {
        mToast.error(resourceId);
    }

    public void warning(@StringRes int resourceId) {
        mToast.warning(resourceId);
    }
}
