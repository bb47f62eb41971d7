/*
 * Supplies the AssetManager from an ActivityModule on each get call. A null from the module is
 * turned into a NullPointerException instead of being passed on.
 */
package se.dravavia.aceupgrade.di.activity;

import android.content.res.AssetManager;

import dagger.internal.Factory;

public final class ActivityModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideAssetManagerFactory(ActivityModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AssetManager get() {
    AssetManager provided = module.provideAssetManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AssetManager> create(ActivityModule module) {
    return new ActivityModule_ProvideAssetManagerFactory(module);
  }
}
