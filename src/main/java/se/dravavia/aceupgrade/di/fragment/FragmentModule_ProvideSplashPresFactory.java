/*
 * Factory generated for the splash presenter binding: each get() pulls a navigator, an
 * AssetManager and an FTP manager from its providers and hands them to provideSplashPres. It
 * stores only the module and providers, so repeated get() calls yield separate presenters.
 */
package se.dravavia.aceupgrade.di.fragment;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.mvp.presenters.SplashPresenter;

public final class FragmentModule_ProvideSplashPresFactory implements Factory<SplashPresenter> {

    private final FragmentModule module;
    private final Provider<Navigator> navigatorProvider;
    private final Provider<AssetManager> assetManagerProvider;
    private final Provider<FTPManager> ftpManagerProvider;

    /**
     * Parameter order mirrors the module method's parameters, and create() passes its providers
     * through in that same order.
     */
    public FragmentModule_ProvideSplashPresFactory(FragmentModule module, Provider<Navigator> navigatorProvider, Provider<AssetManager> assetManagerProvider, Provider<FTPManager> ftpManagerProvider) {
        assert module != null;
        this.module = module;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert assetManagerProvider != null;
        this.assetManagerProvider = assetManagerProvider;
        assert ftpManagerProvider != null;
        this.ftpManagerProvider = ftpManagerProvider;
    }

    @Override
    public SplashPresenter get() {
        // Dependencies are fetched fresh per call, so any sharing of the navigator, assets or FTP
        // manager is decided by their own providers.
        SplashPresenter result = module.provideSplashPres(navigatorProvider.get(), assetManagerProvider.get(), ftpManagerProvider.get());
        // A null result is rejected because the @Provides method is not marked @Nullable.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static Factory<SplashPresenter> create(FragmentModule module, Provider<Navigator> navigatorProvider, Provider<AssetManager> assetManagerProvider, Provider<FTPManager> ftpManagerProvider) {
        return new FragmentModule_ProvideSplashPresFactory(module, navigatorProvider, assetManagerProvider, ftpManagerProvider);
    }

}
