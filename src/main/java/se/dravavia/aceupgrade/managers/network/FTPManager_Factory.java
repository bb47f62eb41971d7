/*
 * A stateless singleton factory whose get() returns a new FTPManager on each call.
 */
package se.dravavia.aceupgrade.managers.network;

import dagger.internal.Factory;

public enum FTPManager_Factory implements Factory<FTPManager> {
  INSTANCE;

  @Override
  public FTPManager get() {
    return new FTPManager();
  }

  public static Factory<FTPManager> create() {
    return INSTANCE;
  }
}
