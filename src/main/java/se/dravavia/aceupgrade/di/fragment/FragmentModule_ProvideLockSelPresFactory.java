/*
 * Dagger-generated factory for the lock-selection presenter: it keeps the module and the scanner,
 * main-thread and navigator providers, and on each get() resolves them and calls
 * provideLockSelPres. Every call builds a fresh presenter; the factory holds no instance of its
 * own.
 */
package se.dravavia.aceupgrade.di.fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.managers.lock.LockScanner;
import se.dravavia.aceupgrade.mvp.presenters.LockSelectionPresenter;
import se.dravavia.aceupgrade.utils.MainThread;

public final class FragmentModule_ProvideLockSelPresFactory implements Factory<LockSelectionPresenter> {

    private final FragmentModule module;
    private final Provider<LockScanner> scannerProvider;
    private final Provider<MainThread> mainThreadProvider;
    private final Provider<Navigator> navigatorProvider;

    public FragmentModule_ProvideLockSelPresFactory(FragmentModule module, Provider<LockScanner> scannerProvider, Provider<MainThread> mainThreadProvider, Provider<Navigator> navigatorProvider) {
        // Assertions are checked only with assertions enabled, so in a normal run a null argument
        // is stored without complaint.
        assert module != null;
        this.module = module;
        assert scannerProvider != null;
        this.scannerProvider = scannerProvider;
        assert mainThreadProvider != null;
        this.mainThreadProvider = mainThreadProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public LockSelectionPresenter get() {
        // Arguments follow provideLockSelPres's order: scanner, main thread, navigator.
        LockSelectionPresenter result = module.provideLockSelPres(scannerProvider.get(), mainThreadProvider.get(), navigatorProvider.get());
        // Guards the non-null contract of an unannotated @Provides method by failing fast with a
        // clear message.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static Factory<LockSelectionPresenter> create(FragmentModule module, Provider<LockScanner> scannerProvider, Provider<MainThread> mainThreadProvider, Provider<Navigator> navigatorProvider) {
        return new FragmentModule_ProvideLockSelPresFactory(module, scannerProvider, mainThreadProvider, navigatorProvider);
    }

}
