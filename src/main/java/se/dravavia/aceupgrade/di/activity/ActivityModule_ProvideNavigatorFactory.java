/*
 * Hands out the Navigator that the ActivityModule provides, calling the module again on each get
 * and refusing a null result with a NullPointerException.
 */
package se.dravavia.aceupgrade.di.activity;

import dagger.internal.Factory;

public final class ActivityModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final ActivityModule module;

  public ActivityModule_ProvideNavigatorFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Navigator get() {
    // Whether repeated calls return the same Navigator depends only on provideNavigator.
    Navigator provided = module.provideNavigator();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Navigator> create(ActivityModule module) {
    return new ActivityModule_ProvideNavigatorFactory(module);
  }
}
