/*
 * Passes through the BluetoothAdapter from ApplicationModule on each get.
 */
package se.dravavia.aceupgrade.di.app;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBluetoothAdapterFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BluetoothAdapter get() {
    // There is no null check here, so a null adapter reaches the caller; AceScanner treats a null
    // adapter as a scan that finds nothing.
    return module.provideBluetoothAdapter();
  }

  public static Factory<BluetoothAdapter> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBluetoothAdapterFactory(module);
  }
}
