/*
 * Dagger-generated factory that turns the module's firmware-selection method into a Provider: it
 * holds the module plus one provider per parameter and resolves them lazily on each get(). Nothing
 * is cached here, so every get() on this factory builds a new presenter.
 */
package se.dravavia.aceupgrade.di.fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.mvp.presenters.FirmwareSelectionPresenter;
import se.dravavia.aceupgrade.utils.MainThread;

public final class FragmentModule_ProvideFirmwareSelectionPresenterFactory implements Factory<FirmwareSelectionPresenter> {

    private final FragmentModule module;
    private final Provider<Navigator> navigatorProvider;
    private final Provider<FTPManager> ftpManagerProvider;
    private final Provider<MainThread> mainThreadProvider;

    public FragmentModule_ProvideFirmwareSelectionPresenterFactory(FragmentModule module, Provider<Navigator> navigatorProvider, Provider<FTPManager> ftpManagerProvider, Provider<MainThread> mainThreadProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and surfaces later as a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert ftpManagerProvider != null;
        this.ftpManagerProvider = ftpManagerProvider;
        assert mainThreadProvider != null;
        this.mainThreadProvider = mainThreadProvider;
    }

    @Override
    public FirmwareSelectionPresenter get() {
        // Providers are resolved in the module method's parameter order, navigator then FTP
        // manager then main thread, each time get() runs.
        FirmwareSelectionPresenter result = module.provideFirmwareSelectionPresenter(navigatorProvider.get(), ftpManagerProvider.get(), mainThreadProvider.get());
        // A null from the module breaks the non-null contract of @Provides, so it fails here
        // instead of reaching the fragment.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static Factory<FirmwareSelectionPresenter> create(FragmentModule module, Provider<Navigator> navigatorProvider, Provider<FTPManager> ftpManagerProvider, Provider<MainThread> mainThreadProvider) {
        return new FragmentModule_ProvideFirmwareSelectionPresenterFactory(module, navigatorProvider, ftpManagerProvider, mainThreadProvider);
    }

}
