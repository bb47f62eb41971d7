/*
 * Fills the injected fields of a PresenterFragment. It first runs the BaseFragment injector so
 * that inherited fields are set, then assigns mPresenter from the presenter provider. Both
 * collaborators are fixed at construction, and one injector can serve many fragment instances.
 */
package se.dravavia.aceupgrade.fragments.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.aceupgrade.mvp.presenters.Presenter;
import se.dravavia.aceupgrade.mvp.views.View;

public final class PresenterFragment_MembersInjector<T extends Presenter<V>, V extends View>
    implements MembersInjector<PresenterFragment<T, V>> {
  private final MembersInjector<BaseFragment<BaseContract>> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public PresenterFragment_MembersInjector(
      MembersInjector<BaseFragment<BaseContract>> supertypeInjector,
      Provider<T> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(PresenterFragment<T, V> instance) {
    // A null fragment fails at once, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, so mPresenter is always the last field assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get anew, so whether fragments share one presenter depends on the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends Presenter<V>, V extends View> MembersInjector<PresenterFragment<T, V>> create(
      MembersInjector<BaseFragment<BaseContract>> supertypeInjector,
      Provider<T> mPresenterProvider) {
    return new PresenterFragment_MembersInjector<T, V>(supertypeInjector, mPresenterProvider);
  }
}
