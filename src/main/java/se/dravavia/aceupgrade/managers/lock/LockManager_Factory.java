/*
 * Dagger factory that builds a LockManager from a provider of its communicator. create wraps the
 * provider, and each get call asks the provider for a communicator and constructs a new
 * LockManager.
 */
package se.dravavia.aceupgrade.managers.lock;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.aceupgrade.managers.lock.communicators.AceLockUpgradeCommunicator;

public final class LockManager_Factory implements Factory<LockManager> {
  private final Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider;

  public LockManager_Factory(Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider) {  
    // This check runs only when Java assertions are enabled.
    assert aceLockUpgradeCommunicatorProvider != null;
    this.aceLockUpgradeCommunicatorProvider = aceLockUpgradeCommunicatorProvider;
  }

  @Override
  public LockManager get() {  
    return new LockManager(aceLockUpgradeCommunicatorProvider.get());
  }

  public static Factory<LockManager> create(Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider) {  
    return new LockManager_Factory(aceLockUpgradeCommunicatorProvider);
  }
}
