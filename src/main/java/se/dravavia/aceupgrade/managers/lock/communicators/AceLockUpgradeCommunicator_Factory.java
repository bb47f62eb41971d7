/*
 * Builds AceLockUpgradeCommunicator instances for Dagger. get() takes a Context and an AceManager
 * from their providers, calls the injecting constructor, then applies member injection to the new
 * instance before returning it.
 */
package se.dravavia.aceupgrade.managers.lock.communicators;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.android.acelock.AceManager;

public final class AceLockUpgradeCommunicator_Factory implements Factory<AceLockUpgradeCommunicator> {
  private final MembersInjector<AceLockUpgradeCommunicator> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<AceManager> aceManagerProvider;

  public AceLockUpgradeCommunicator_Factory(
      MembersInjector<AceLockUpgradeCommunicator> membersInjector,
      Provider<Context> contextProvider,
      Provider<AceManager> aceManagerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider surfaces
    // later, when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert aceManagerProvider != null;
    this.aceManagerProvider = aceManagerProvider;
  }

  @Override
  public AceLockUpgradeCommunicator get() {
    AceLockUpgradeCommunicator instance =
        new AceLockUpgradeCommunicator(contextProvider.get(), aceManagerProvider.get());
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AceLockUpgradeCommunicator> create(
      MembersInjector<AceLockUpgradeCommunicator> membersInjector,
      Provider<Context> contextProvider,
      Provider<AceManager> aceManagerProvider) {
    return new AceLockUpgradeCommunicator_Factory(membersInjector, contextProvider, aceManagerProvider);
  }
}
