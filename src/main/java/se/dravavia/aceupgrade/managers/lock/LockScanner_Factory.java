/*
 * Dagger factory for LockScanner that holds providers for the Context and the BluetoothAdapter,
 * and on each get call builds a new LockScanner from their current values.
 */
package se.dravavia.aceupgrade.managers.lock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockScanner_Factory implements Factory<LockScanner> {
  private final Provider<Context> contextProvider;

  private final Provider<BluetoothAdapter> adapterProvider;

  public LockScanner_Factory(
      Provider<Context> contextProvider, Provider<BluetoothAdapter> adapterProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public LockScanner get() {  
    // The adapter provider may supply null, which the LockScanner constructor accepts since that
    // parameter is marked @Nullable.
    return new LockScanner(contextProvider.get(), adapterProvider.get());
  }

  public static Factory<LockScanner> create(
      Provider<Context> contextProvider, Provider<BluetoothAdapter> adapterProvider) {  
    return new LockScanner_Factory(contextProvider, adapterProvider);
  }
}
