/*
 * Builder-style wrapper around a Dialog built on the dialog_master layout. The constructor
 * inflates the layout and finds its parts, and the chained setters reveal the title, message,
 * list, custom content and up to three buttons. All buttons go through setButton, which can
 * dismiss the dialog before it calls the caller's listener. Cancel handling meets in onCancel,
 * reached from both the cancel button and the dialog's own cancel event. createNoFragment copies
 * the cancelable flag and the dismiss listener onto the Dialog at the moment it runs, so setters
 * belong before show.
 */
package se.dravavia.aceupgrade.views.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import se.dravavia.aceupgrade.R;

public class TESDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * Set to true by setCancelButton; create copies it onto the Dialog.
     */
    private boolean mCancelable;

    private View mView;

    private TextView mTitle;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mPrimary;
    private TextView mSecondary;
    private ScrollView mMessageScroll;
    private final View mTitleDivider;
    private final View mLoading;
    private final ViewGroup mContent;
    private ListView mList;

    private DialogCancelListener mCancelListener;
    private DialogInterface.OnDismissListener mDismissListener;

    public boolean isCancelable() {
        return mCancelable;
    }

    public interface DialogCancelListener {
        void onDialogCancel();
    }

    public TESDialog(Context context) {
        mDialog = new Dialog(context, R.style.NewDialog);
        mContext = context;
        mView = View.inflate(context, R.layout.dialog_master, null);

        // Initialize views
        mTitle = mView.findViewById(R.id.title);
        mMessage = mView.findViewById(R.id.message);
        mCancel = mView.findViewById(R.id.cancel);
        mPrimary = mView.findViewById(R.id.primary);
        mSecondary = mView.findViewById(R.id.secondary);
        mMessageScroll = mView.findViewById(R.id.message_scroll);
        mTitleDivider = mView.findViewById(R.id.title_divider);
        mLoading = mView.findViewById(R.id.loading);
        mContent = mView.findViewById(R.id.content);
        mList = mView.findViewById(R.id.list);

        // The content view is set only once; later setters change only the text and visibility of
        // views inside it.
        mDialog.setContentView(mView);
    }

    public TESDialog hideTitleDivider() {
        mTitleDivider.setVisibility(View.GONE);
        return this;
    }

    public TESDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public TESDialog setTitle(@StringRes int title, Object... args) {
        // The resource string is used as a format pattern; for example, a "%d items" pattern with
        // args 3 gives "3 items".
        return setTitle(String.format(mContext.getString(title), args));
    }

    public TESDialog setTitle(@StringRes int title) {
        return setTitle(mContext.getString(title));
    }

    public TESDialog setTitle(String title) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public TESDialog setContent(@StringRes int message) {
        return setContent(mContext.getString(message));
    }

    public TESDialog setContent(String message) {
        mMessage.setText(message);
        mMessageScroll.setVisibility(View.VISIBLE);
        return this;
    }

    public TESDialog setContent(View view) {
        // Views are appended, so repeated calls stack several children in the content group.
        mContent.addView(view);
        return this;
    }

    public ViewGroup getContentViewGroup()
    {
        return mContent;
    }

    public TESDialog showCancelButton() {
        return showCancelButton(null);
    }

    public TESDialog showCancelButton(@Nullable DialogCancelListener cancelListener) {
        return setCancelButton(R.string.cancel, cancelListener);
    }

    public TESDialog setCancelButton(@StringRes int text) {
        return setCancelButton(text, null);
    }

    /**
     * Stores the listener and marks the dialog cancelable. The button auto-dismisses, then calls
     * onCancel.
     */
    public TESDialog setCancelButton(@StringRes int text, @Nullable DialogCancelListener cancelListener) {
        mCancelListener = cancelListener;
        mCancelable = true;
        return setButton(mCancel, text, view -> onCancel(), true);
    }

    public TESDialog setPrimaryButton(@StringRes int text, @Nullable View.OnClickListener l) {
        return setPrimaryButton(text, l, true);
    }

    public TESDialog setPrimaryButton(@StringRes int text, @Nullable View.OnClickListener l, boolean autoDismiss) {
        return setButton(mPrimary, text, l, autoDismiss);
    }

    public TESDialog setSecondaryButton(@StringRes int text, @Nullable View.OnClickListener l) {
        return setSecondaryButton(text, l, true);
    }

    public TESDialog setSecondaryButton(@StringRes int text, @Nullable View.OnClickListener l, boolean autoDismiss) {
        return setButton(mSecondary, text, l, autoDismiss);
    }

    /**
     * Dismissal runs before the listener, so the listener sees the dialog already dismissed. With
     * autoDismiss false the dialog stays open and only the listener fires. A null listener with
     * autoDismiss true just closes it.
     */
    private TESDialog setButton(TextView button, @StringRes int text, @Nullable View.OnClickListener l, boolean autoDismiss) {
        button.setVisibility(View.VISIBLE);
        button.setText(mContext.getString(text));
        button.setOnClickListener(view -> {
            if (autoDismiss) {
                mDialog.dismiss();
            }

            if (l != null) {
                l.onClick(view);
            }
        });

        return this;
    }

    public void show() {
        createNoFragment().show();
    }

    public Dialog createNoFragment() {
        create();
        // A cancel of the dialog itself reaches the same onCancel as the cancel button.
        // Dialog.cancel also dismisses, so the dismiss listener fires afterward.
        mDialog.setOnCancelListener(dialogInterface -> onCancel());
        mDialog.setOnDismissListener(mDismissListener);

        return mDialog;
    }

    public Dialog create() {
        // Copies the flag at this point, so a cancel button added after create does not change the
        // live Dialog's cancelability.
        mDialog.setCancelable(mCancelable);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return mDialog;
    }

    public void dismiss()
    {
        mDialog.dismiss();
    }

    public TESDialog setList(@NonNull ListAdapter listAdapter, @Nullable AdapterView.OnItemClickListener onItemClickListener) {
        // -1 marks "no empty view" for this overload and the single-argument one.
        return setList(listAdapter, -1, onItemClickListener);
    }

    public TESDialog setList(@NonNull ListAdapter listAdapter, @LayoutRes int emptyView, @Nullable AdapterView.OnItemClickListener onItemClickListener) {
        mList.setVisibility(View.VISIBLE);
        mList.setAdapter(listAdapter);

        if (emptyView != -1) {
            // With mContent as root, inflate attaches the empty layout to the content group and
            // returns that root group, so the content group becomes the list's empty view.
            mList.setEmptyView(View.inflate(mContext, emptyView, mContent));
        }

        // A null listener leaves any earlier item click listener in place.
        if (onItemClickListener != null) {
            mList.setOnItemClickListener(onItemClickListener);
        }

        return this;
    }

    public TESDialog setList(@NonNull ListAdapter listAdapter) {
        return setList(listAdapter, -1);
    }

    public TESDialog setList(@NonNull ListAdapter listAdapter, @LayoutRes int layoutRes) {
        return setList(listAdapter, layoutRes, null);
    }

    public ListView getListView() {
        return mList;
    }

    public TESDialog showLoadingSpinner() {
        mLoading.setVisibility(View.VISIBLE);
        return this;
    }

    public void hideLoadingSpinner() {
        mLoading.setVisibility(View.GONE);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void onCancel()
    {
        if (mCancelListener != null) {
            mCancelListener.onDialogCancel();
        }
    }

    /**
     * createNoFragment registers mDismissListener on the Dialog directly, so this method is not on
     * that path.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialogInterface);
        }
    }

    public void hidePrimaryButton() {
        mPrimary.setVisibility(View.GONE);
    }

    public void setPrimaryButtonEnabled(boolean enabled) {
        mPrimary.setEnabled(enabled);
    }

    public void hideCancelButton() {
        mCancel.setVisibility(View.GONE);
    }

    public void setCancelable(boolean cancelable) {
        // Unlike setCancelButton, this updates both the field and the live Dialog, so it takes
        // effect even after create.
        mCancelable = cancelable;
        mDialog.setCancelable(cancelable);
    }

    public void hideSecondaryButton() {
        mSecondary.setVisibility(View.GONE);
    }

    public void keepScreenOn() {
        // The flag is on the dialog's window, so it keeps the screen on only while that window is
        // showing.
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
