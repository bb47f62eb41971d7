/*
 * Presenter for the firmware list: it waits for the FTP manager to finish syncing, then scans the
 * local firmware folder for .hdfw files and hands them to the view. takeView either lists files at
 * once or registers a callback whose work is posted to the main thread; a failed sync still lists
 * whatever files are already on disk. detachView clears the view so late callbacks do nothing.
 */
package se.dravavia.aceupgrade.fragments;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.models.Firmware;
import se.dravavia.aceupgrade.mvp.presenters.FirmwareSelectionPresenter;
import se.dravavia.aceupgrade.mvp.views.FirmwareSelectionView;
import se.dravavia.aceupgrade.utils.Constants;
import se.dravavia.aceupgrade.utils.MainThread;

public class FirmwareSelectionPresenterImpl implements FirmwareSelectionPresenter {

    private Navigator mNavigator;
    FirmwareSelectionView mView;
    MainThread mMainThread;
    private FTPManager mFtpManager;

    public FirmwareSelectionPresenterImpl(Navigator navigator, FTPManager ftpManager, MainThread mainThread) {
        mNavigator = navigator;
        mFtpManager = ftpManager;
        mMainThread = mainThread;
    }

    @Override
    public void onFirmwareSelected(Firmware item) {
        mNavigator.navigateToLockSelection(item);
    }

    @Override
    public void takeView(FirmwareSelectionView view) {
        mView = view;
        // While a download is running, progress is shown and listing waits for the callback; once
        // done, the files are listed directly.
        if (!mFtpManager.isDownloadCompleted()) {
            mFtpManager.setCallback(new FTPManager.Callback() {
                @Override
                public void allFilesDownloaded() {
                    // The view is updated only from the main thread, so the callback's work is
                    // posted there rather than run on the calling thread.
                    mMainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            showFirmwares();
                        }
                    });
                }

                @Override
                public void fileDownloadError() {
                    mMainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mView != null)
                                mView.syncFailed();
                            showFirmwares();
                        }
                    });
                }
            });
            mView.showDownloadProgress();
        } else
            showFirmwares();
    }

    final void showFirmwares() {
        // mView is null after detachView, so a callback that lands after the screen is gone lists
        // nothing.
        if(mView != null) {
            List<Firmware> firmwares = new LinkedList<>();
            File localDir = new File(Constants.localDir);

            // Only a sync that logged in creates the folder; without it the list is empty.
            for(File f : localDir.isDirectory() ? localDir.listFiles() : new File[0]) {
                // Only .hdfw files count; a file named v2.hdfw becomes a Firmware whose version is
                // the whole name v2.hdfw.
                if(f.getName().endsWith(".hdfw")) {
                    Firmware firm = new Firmware();
                    firm.file = f;
                    firm.version = f.getName();
                    firmwares.add(firm);
                }
            }

            // Progress is hidden before the list is shown, on both the success and the error path.
            mView.hideDownloadProgress();
            mView.showFirmwares(firmwares);
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
