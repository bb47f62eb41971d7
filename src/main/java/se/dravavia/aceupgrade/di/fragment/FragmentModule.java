/*
 * Dagger module that builds one presenter per screen from managers, the navigator, the asset
 * manager and the main-thread helper, each of which must be bound by a parent component. Because
 * every method carries FragmentScope, a given FragmentComponent hands the same presenter to every
 * fragment it injects rather than building a new one per request.
 */
package se.dravavia.aceupgrade.di.fragment;

import android.content.res.AssetManager;

import dagger.Module;
import dagger.Provides;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.fragments.FirmwareSelectionPresenterImpl;
import se.dravavia.aceupgrade.fragments.lock.LockSelectionPresenterImpl;
import se.dravavia.aceupgrade.fragments.lock.upgrade.UpgradeLockPresenterImpl;
import se.dravavia.aceupgrade.fragments.splash.SplashPresenterImpl;
import se.dravavia.aceupgrade.managers.lock.LockManager;
import se.dravavia.aceupgrade.managers.lock.LockScanner;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.mvp.presenters.FirmwareSelectionPresenter;
import se.dravavia.aceupgrade.mvp.presenters.LockSelectionPresenter;
import se.dravavia.aceupgrade.mvp.presenters.SplashPresenter;
import se.dravavia.aceupgrade.mvp.presenters.UpgradeLockPresenter;
import se.dravavia.aceupgrade.utils.MainThread;

@Module
public class FragmentModule {

    /**
     * Dagger reads these method signatures to build the generated factories, so adding or
     * reordering a parameter changes each factory's constructor and the order of its provider
     * calls.
     */
    @Provides
    @FragmentScope
    UpgradeLockPresenter provideUpgLockPres(LockManager manager, Navigator navigator,  LockScanner scanner, AssetManager assetManager) {
        return new UpgradeLockPresenterImpl(manager, navigator, scanner);
    }

    @Provides
    @FragmentScope
    LockSelectionPresenter provideLockSelPres(LockScanner scanner, MainThread mainThread, Navigator navigator) {
        return new LockSelectionPresenterImpl(scanner, mainThread, navigator);
    }

    @Provides
    @FragmentScope
    SplashPresenter provideSplashPres(Navigator navigator, AssetManager assetManager, FTPManager ftpManager) {
        return new SplashPresenterImpl(navigator, assetManager, ftpManager);
    }

    @Provides
    @FragmentScope
    FirmwareSelectionPresenter provideFirmwareSelectionPresenter(Navigator navigator, FTPManager ftpManager, MainThread mainThread) {
        return new FirmwareSelectionPresenterImpl(navigator, ftpManager, mainThread);
    }
}
