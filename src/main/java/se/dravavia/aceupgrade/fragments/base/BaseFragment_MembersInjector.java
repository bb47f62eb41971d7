/*
 * Fills a BaseFragment's injected field by first running the supertype injector for the
 * DialogFragment part and then setting mToast from its provider. Instances are made through
 * create, which takes both the injector and the provider.
 */
package se.dravavia.aceupgrade.fragments.base;

import android.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.aceupgrade.views.helpers.TESToast;

public final class BaseFragment_MembersInjector<T extends BaseContract> implements MembersInjector<BaseFragment<T>> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<TESToast> mToastProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<TESToast> mToastProvider) {  
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mToastProvider != null;
    this.mToastProvider = mToastProvider;
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    // A null instance is rejected before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mToast = mToastProvider.get();
  }

  public static <T extends BaseContract> MembersInjector<BaseFragment<T>> create(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<TESToast> mToastProvider) {  
    return new BaseFragment_MembersInjector<T>(supertypeInjector, mToastProvider);
  }
}
