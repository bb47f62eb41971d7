/*
 * Presenter for the splash screen that downloads firmware files over FTP on a background thread
 * and moves on to firmware selection after a fixed delay. takeView must run before
 * onPermissionsGranted or detachView, because it creates the background and main-thread handlers
 * that both of them use. Results are posted back to the main thread and reach the view only if one
 * is set.
 */
package se.dravavia.aceupgrade.fragments.splash;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import se.dravavia.aceupgrade.BuildConfig;
import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.mvp.presenters.SplashPresenter;
import se.dravavia.aceupgrade.mvp.views.SplashView;
import se.dravavia.aceupgrade.utils.Constants;

public class SplashPresenterImpl implements SplashPresenter {

    SplashView mView;
    Navigator mNavigator;
    private AssetManager mAssetManager;
    private FTPManager mFtpManager;

    private Handler mBackgroundThread;
    Handler mMainThread;

    public SplashPresenterImpl(Navigator navigator, AssetManager assetManager, FTPManager ftpManager) {
        this.mNavigator = navigator;
        this.mAssetManager = assetManager;
        this.mFtpManager = ftpManager;
    }

    @Override
    public void takeView(SplashView splashView) {
        this.mView = splashView;

        // Every takeView call starts a new HandlerThread, which detachView quits. The download runs
        // on its looper so it stays off the main thread.
        HandlerThread handlerThread = new HandlerThread("ClientThread");
        handlerThread.start();
        mBackgroundThread = new Handler(handlerThread.getLooper());
        mMainThread = new Handler(Looper.getMainLooper());
    }

    @Override
    public void detachView() {
        // A download already posted still runs to its end.
        mBackgroundThread.getLooper().quitSafely();
    }

    @Override
    public void onPermissionsGranted() {
        // Posted to the background looper so the network transfer stays off the main thread. The
        // server and path come from the build configuration, and the files are saved to
        // Constants.localDir.
        mBackgroundThread.post(() -> mFtpManager.connectAndDownloadFiles(BuildConfig.FTP_URL, BuildConfig.FTP_PATH, Constants.localDir, new FTPManager.Callback() {
            @Override
            public void allFilesDownloaded() {

            }

            @Override
            public void fileDownloadError() {
                // The callback runs on the download thread, so the error is handed to the main
                // thread before the view is touched.
                mMainThread.post(()-> {
                    if (mView != null) {
                        mView.showFailedDownloadingFirmwares();
                    }
                });
            }
        }));

        // Navigation does not wait for the download: after 3 * 1000 = 3000 ms it goes to firmware
        // selection whether or not the files have finished.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mMainThread.post(() -> {
                    if (mView != null) {
                        mNavigator.navigateToFirmwareSelection();
                    }
                });
            }
        };

        timer.schedule(timerTask, 3 * 1000);
    }
}
