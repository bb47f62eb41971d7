/*
 * Injects BaseActivity fields in the Dagger style: injectMembers first runs the AppCompatActivity
 * injector, then sets mToast from its provider. A null instance throws NullPointerException, and
 * create is the factory for the injector.
 */
package se.dravavia.aceupgrade.activities;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.aceupgrade.views.helpers.TESToast;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<TESToast> mToastProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<TESToast> mToastProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mToastProvider != null;
    this.mToastProvider = mToastProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection, so its scope decides whether activities share
    // one toast.
    instance.mToast = mToastProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<TESToast> mToastProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mToastProvider);
  }
}
