/*
 * Firmware list screen: it inflates a list and a download progress bar, fills the list from the
 * presenter's results and reports a tapped firmware back to the presenter. The presenter decides
 * when to show progress, when to list files and when a sync failed; this fragment only renders
 * those calls.
 */
package se.dravavia.aceupgrade.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.fragments.base.PresenterFragment;
import se.dravavia.aceupgrade.models.Firmware;
import se.dravavia.aceupgrade.mvp.presenters.FirmwareSelectionPresenter;
import se.dravavia.aceupgrade.mvp.views.FirmwareSelectionView;

public class FirmwareSelectionFragment extends PresenterFragment<FirmwareSelectionPresenter, FirmwareSelectionView> implements FirmwareSelectionView {

    private FirmwareAdapter mAdapter;
    private ProgressBar mProgress;

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_firmware_selection;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.firmware_selection);
        ListView list = view.findViewById(R.id.list);
        // The adapter is created here, so showFirmwares must not run before bindView has built the
        // view.
        list.setAdapter(mAdapter = new FirmwareAdapter(getActivity()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Passes the Firmware object rather than the position, so the presenter can
                // navigate with its file.
                mPresenter.onFirmwareSelected(mAdapter.getItem(position));
            }
        });
        mProgress = view.findViewById(R.id.dl_progress);
    }

    @Override
    public void showFirmwares(List<Firmware> firmwares) {
        // Clearing first makes each call replace the rows, so repeated calls never append
        // duplicates.
        mAdapter.clear();
        mAdapter.addAll(firmwares);
    }

    @Override
    public void showDownloadProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadProgress() {
        // GONE rather than INVISIBLE so the bar takes no space once the download finishes.
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void syncFailed() {
        mToast.error(R.string.sync_failed);
    }
}
