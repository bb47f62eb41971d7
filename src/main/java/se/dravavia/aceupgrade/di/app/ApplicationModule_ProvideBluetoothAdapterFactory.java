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
    BluetoothAdapter provided = module.provideBluetoothAdapter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BluetoothAdapter> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBluetoothAdapterFactory(module);
  }
}
