/*
 * Builds an AceManager on every get call by asking the context provider for a Context and passing
 * it to the ApplicationModule. A null manager is refused with a NullPointerException.
 */
package se.dravavia.aceupgrade.di.app;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.android.acelock.AceManager;

public final class ApplicationModule_ProvideAceManagerFactory implements Factory<AceManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAceManagerFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AceManager get() {
    // The context is fetched anew on each call, so this factory caches neither the context nor the
    // manager it returns.
    AceManager provided = module.provideAceManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AceManager> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAceManagerFactory(module, contextProvider);
  }
}
