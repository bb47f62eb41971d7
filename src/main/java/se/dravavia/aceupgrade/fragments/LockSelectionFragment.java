/*
 * Shows a list of scanned lock devices and a start/cancel button, and passes each tap to
 * LockSelectionPresenter, which answers through the LockSelectionView methods. The base class runs
 * inject and then bindView before handing this fragment to the presenter, so the fields bound here
 * are set by then. showScanButton and showCancelScan swap the button's label and click action.
 */
package se.dravavia.aceupgrade.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.fragments.base.PresenterFragment;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.mvp.presenters.LockSelectionPresenter;
import se.dravavia.aceupgrade.mvp.views.LockSelectionView;

public class LockSelectionFragment extends PresenterFragment<LockSelectionPresenter, LockSelectionView>
        implements LockSelectionView {

    private SearchLocksAdapter mAdapter;

    private TextView mSelectedFirmware;
    private Button mButton;

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_main;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.lock_selection);

        mSelectedFirmware = view.findViewById(R.id.selected_firmware);
        mButton = view.findViewById(R.id.start_stop_scan);

        ListView list = view.findViewById(R.id.list);
        // The adapter is kept in mAdapter so that item clicks and showScannedLocks work on the
        // same rows.
        list.setAdapter(mAdapter = new SearchLocksAdapter(getActivity()));
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The tapped row's LockDevice is fetched from the adapter by its position.
            mPresenter.onLockSelected(mAdapter.getItem(position));
        });
    }

    @Override
    public void showScannedLocks(List<LockDevice> locksInRange) {
        // Clearing first makes each call replace the shown locks instead of appending to them, and
        // an empty list leaves no rows.
        mAdapter.clear();
        mAdapter.addAll(locksInRange);
    }

    @Override
    public void showCancelScan() {
        mButton.setText(R.string.cancel);
        // Setting a listener replaces the one set by showScanButton, so the button does only one
        // action at a time.
        mButton.setOnClickListener(view -> mPresenter.onStopScan());
    }

    @Override
    public void showScanning() {

    }

    @Override
    public void showScanButton() {
        mButton.setText("Start scan");
        mButton.setOnClickListener(view -> {
            // The old results are removed before a new scan starts, so rows from an earlier scan
            // don't stay on screen.
            mAdapter.clear();
            mPresenter.onStartScan();
        });
    }

    @Override
    public void hideScanning() {

    }

    @Override
    public void showSelectedFirmware(String version) {
        mSelectedFirmware.setText(getString(R.string.selected_firmware, version));
    }
}
