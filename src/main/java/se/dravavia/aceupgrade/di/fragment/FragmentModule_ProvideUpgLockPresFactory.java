/*
 * Generated factory backing the upgrade-lock presenter binding. It keeps the module and four
 * providers (lock manager, navigator, scanner, asset manager) and on every get() resolves all four
 * and passes them to provideUpgLockPres, returning a new presenter each time since no instance is
 * cached here.
 */
package se.dravavia.aceupgrade.di.fragment;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.lock.LockManager;
import se.dravavia.aceupgrade.managers.lock.LockScanner;
import se.dravavia.aceupgrade.mvp.presenters.UpgradeLockPresenter;

public final class FragmentModule_ProvideUpgLockPresFactory implements Factory<UpgradeLockPresenter> {

    private final FragmentModule module;
    private final Provider<LockManager> lockManagerProvider;
    private final Provider<Navigator> navigatorProvider;
    private final Provider<LockScanner> lockScannerProvider;
    private final Provider<AssetManager> assetManagerProvider;

    /**
     * Each assert guards one argument but is active only when Java assertions are enabled; with
     * them off, nulls are stored and fail on the first get().
     */
    public FragmentModule_ProvideUpgLockPresFactory(FragmentModule module, Provider<LockManager> lockManagerProvider, Provider<Navigator> navigatorProvider, Provider<LockScanner> lockScannerProvider, Provider<AssetManager> assetManagerProvider) {
        assert module != null;
        this.module = module;
        assert lockManagerProvider != null;
        this.lockManagerProvider = lockManagerProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert lockScannerProvider != null;
        this.lockScannerProvider = lockScannerProvider;
        assert assetManagerProvider != null;
        this.assetManagerProvider = assetManagerProvider;
    }

    @Override
    public UpgradeLockPresenter get() {
        // All four providers are called on each get(), in the module method's parameter order.
        UpgradeLockPresenter result = module.provideUpgLockPres(lockManagerProvider.get(), navigatorProvider.get(), lockScannerProvider.get(), assetManagerProvider.get());
        // Enforces that a non-@Nullable provider method never hands null to the dialog being
        // injected.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    /**
     * Static entry point that wires this factory; its arguments go straight to the constructor.
     */
    public static Factory<UpgradeLockPresenter> create(FragmentModule module, Provider<LockManager> lockManagerProvider, Provider<Navigator> navigatorProvider, Provider<LockScanner> lockScannerProvider, Provider<AssetManager> assetManagerProvider) {
        return new FragmentModule_ProvideUpgLockPresFactory(module, lockManagerProvider, navigatorProvider, lockScannerProvider, assetManagerProvider);
    }

}
