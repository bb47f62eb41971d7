/*
 * Wires the whole object graph in three nested levels: the outer class holds application-wide
 * providers, ActivityComponentImpl adds per-activity ones, and FragmentComponentImpl adds
 * per-fragment presenters. Inner levels reach outer providers through
 * DaggerAceUpgradeComponent.this and ActivityComponentImpl.this, so a subcomponent shares the
 * singletons of the component that made it. Each level wires its providers eagerly in an
 * initialize method at construction, while objects are created only on the first get. Callers
 * start from builder(), then call activityComponent and fragmentComponent, then the inject methods
 * on activities and fragments.
 */
package se.dravavia.aceupgrade.di.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.AssetManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import se.dravavia.aceupgrade.activities.BaseActivity;
import se.dravavia.aceupgrade.activities.BaseActivity_MembersInjector;
import se.dravavia.aceupgrade.di.activity.ActivityComponent;
import se.dravavia.aceupgrade.di.activity.ActivityModule;
import se.dravavia.aceupgrade.di.activity.ActivityModule_ProvideAssetManagerFactory;
import se.dravavia.aceupgrade.di.activity.ActivityModule_ProvideNavigatorFactory;
import se.dravavia.aceupgrade.di.activity.Navigator;
import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.di.fragment.FragmentModule;
import se.dravavia.aceupgrade.di.fragment.FragmentModule_ProvideFirmwareSelectionPresenterFactory;
import se.dravavia.aceupgrade.di.fragment.FragmentModule_ProvideLockSelPresFactory;
import se.dravavia.aceupgrade.di.fragment.FragmentModule_ProvideSplashPresFactory;
import se.dravavia.aceupgrade.di.fragment.FragmentModule_ProvideUpgLockPresFactory;
import se.dravavia.aceupgrade.fragments.FirmwareSelectionFragment;
import se.dravavia.aceupgrade.fragments.LockSelectionFragment;
import se.dravavia.aceupgrade.fragments.base.BaseContract;
import se.dravavia.aceupgrade.fragments.base.BaseFragment;
import se.dravavia.aceupgrade.fragments.base.BaseFragment_MembersInjector;
import se.dravavia.aceupgrade.fragments.base.PresenterFragment;
import se.dravavia.aceupgrade.fragments.base.PresenterFragment_MembersInjector;
import se.dravavia.aceupgrade.fragments.lock.upgrade.UpgradeLockDialog;
import se.dravavia.aceupgrade.fragments.splash.SplashFragment;
import se.dravavia.aceupgrade.managers.lock.LockManager;
import se.dravavia.aceupgrade.managers.lock.LockManager_Factory;
import se.dravavia.aceupgrade.managers.lock.LockScanner;
import se.dravavia.aceupgrade.managers.lock.LockScanner_Factory;
import se.dravavia.aceupgrade.managers.lock.communicators.AceLockUpgradeCommunicator;
import se.dravavia.aceupgrade.managers.lock.communicators.AceLockUpgradeCommunicator_Factory;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.managers.network.FTPManager_Factory;
import se.dravavia.aceupgrade.mvp.presenters.FirmwareSelectionPresenter;
import se.dravavia.aceupgrade.mvp.presenters.LockSelectionPresenter;
import se.dravavia.aceupgrade.mvp.presenters.SplashPresenter;
import se.dravavia.aceupgrade.mvp.presenters.UpgradeLockPresenter;
import se.dravavia.aceupgrade.mvp.views.FirmwareSelectionView;
import se.dravavia.aceupgrade.mvp.views.LockSelectionView;
import se.dravavia.aceupgrade.mvp.views.SplashView;
import se.dravavia.aceupgrade.mvp.views.UpgradeLockView;
import se.dravavia.aceupgrade.utils.MainThread;
import se.dravavia.aceupgrade.utils.MainThread_Factory;
import se.dravavia.aceupgrade.views.helpers.TESToast;
import se.dravavia.aceupgrade.views.helpers.TESToast_Factory;
import se.dravavia.android.acelock.AceManager;

/**
 * Root component holding one provider or members injector per binding; its fields are set once in
 * initialize and then read by the nested subcomponents.
 */
public final class DaggerAceUpgradeComponent implements AceUpgradeComponent {
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  /**
   * Wrapped in ScopedProvider like most bindings here, so the first get creates the object and
   * later gets return that same instance for this component.
   */
  private Provider<Context> provideContextProvider;
  private Provider<TESToast> tESToastProvider;
  private Provider<AceManager> provideAceManagerProvider;
  /**
   * Left unscoped, so each get builds a new communicator; its only consumer here is the scoped
   * LockManager provider, which calls it once.
   */
  private Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider;
  private Provider<LockManager> lockManagerProvider;
  private Provider<BluetoothAdapter> provideBluetoothAdapterProvider;
  private Provider<MainThread> mainThreadProvider;
  private Provider<FTPManager> fTPManagerProvider;

  private DaggerAceUpgradeComponent(Builder builder) {
    // Only Builder.build calls this constructor, after it has verified that the module is set.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call receives the current value of the provider fields it depends
   * on, so a provider must be assigned before any line that passes it. Moving the LockManager line
   * above the communicator line, for example, would hand over null.
   */
  private void initialize(final Builder builder) {

    // The context is the app object itself, taken from the module, so every context-based binding
    // below uses the application context.
    this.provideContextProvider =
        ScopedProvider.create(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.tESToastProvider =
        ScopedProvider.create(TESToast_Factory.create(provideContextProvider));

    // The noOp argument means nothing is injected for the supertypes of BaseActivity; the toast
    // provider is the one dependency passed for it.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), tESToastProvider);

    this.provideAceManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideAceManagerFactory.create(
                builder.applicationModule, provideContextProvider));

    // Needs both the context and the AceManager providers, so it must come after both.
    this.aceLockUpgradeCommunicatorProvider =
        AceLockUpgradeCommunicator_Factory.create(
            MembersInjectors.<AceLockUpgradeCommunicator>noOp(),
            provideContextProvider,
            provideAceManagerProvider);

    this.lockManagerProvider =
        ScopedProvider.create(
            LockManager_Factory.create(aceLockUpgradeCommunicatorProvider));

    // The module may return null on devices without Bluetooth, and consumers such as LockScanner
    // then receive null.
    this.provideBluetoothAdapterProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideBluetoothAdapterFactory.create(
                builder.applicationModule));

    // The noOp argument means MainThread has no injected fields or methods to fill after
    // construction.
    this.mainThreadProvider =
        ScopedProvider.create(
            MainThread_Factory.create(MembersInjectors.<MainThread>noOp()));

    // The factory takes no providers, and the single scoped FTPManager is shared by the splash and
    // firmware selection presenters of every fragment component.
    this.fTPManagerProvider = ScopedProvider.create(FTPManager_Factory.create());
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Fills the injected members of a BaseActivity, taking the toast from the application-wide
    // scoped provider.
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public TESToast toast() {
    // Returns the same toast helper on every call, because its provider is scoped to this
    // component.
    return tESToastProvider.get();
  }

  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    // Each call builds a new subcomponent with its own scoped providers, so two activities never
    // share a Navigator or LockScanner; a null module makes the constructor throw.
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Activity-level subcomponent; its scoped providers live as long as this instance, while
   * app-level bindings are read from the enclosing component.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private Provider<Navigator> provideNavigatorProvider;
    private Provider<LockScanner> lockScannerProvider;
    private Provider<AssetManager> provideAssetManagerProvider;
    private MembersInjector<BaseActivity> baseActivityMembersInjector;
    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException();
      }
      this.activityModule = activityModule;
      initialize();
    }

    private void initialize() {

      // ActivityModule supplies the navigator, which is cached for this subcomponent only.
      this.provideNavigatorProvider =
          ScopedProvider.create(
              ActivityModule_ProvideNavigatorFactory.create(activityModule));

      // Built per activity component from the app-wide context and Bluetooth adapter, so the
      // adapter is shared while each activity component gets its own scanner.
      this.lockScannerProvider =
          ScopedProvider.create(
              LockScanner_Factory.create(
                  DaggerAceUpgradeComponent.this.provideContextProvider,
                  DaggerAceUpgradeComponent.this.provideBluetoothAdapterProvider));

      this.provideAssetManagerProvider =
          ScopedProvider.create(
              ActivityModule_ProvideAssetManagerFactory.create(activityModule));

      this.baseActivityMembersInjector =
          BaseActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerAceUpgradeComponent.this.tESToastProvider);
    }

    @Override
    public Navigator navigator() {
      return provideNavigatorProvider.get();
    }

    @Override
    public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
      // As with activityComponent, every call yields fresh presenter providers, so a new fragment
      // component means new presenter instances.
      return new FragmentComponentImpl(fragmentModule);
    }

    /**
     * Fragment-level subcomponent that builds one scoped presenter per screen and an injector that
     * fills both the presenter and the base fragment members.
     */
    private final class FragmentComponentImpl implements FragmentComponent {
      private Provider<LockSelectionPresenter> provideLockSelPresProvider;
      private MembersInjector<BaseFragment<BaseContract>> baseFragmentMembersInjector;
      private Provider<SplashPresenter> provideSplashPresProvider;
      private Provider<FirmwareSelectionPresenter> provideFirmwareSelectionPresenterProvider;
      private MembersInjector<PresenterFragment<
          FirmwareSelectionPresenter, FirmwareSelectionView>>
              firmwareSelectionPresenterFragmentMembersInjector;
      private MembersInjector<FirmwareSelectionFragment>
          firmwareSelectionFragmentMembersInjector;
      private MembersInjector<PresenterFragment<SplashPresenter, SplashView>>
          splashPresenterFragmentMembersInjector;
      private MembersInjector<SplashFragment> splashFragmentMembersInjector;
      private MembersInjector<PresenterFragment<LockSelectionPresenter, LockSelectionView>>
          lockSelectionPresenterFragmentMembersInjector;
      private MembersInjector<LockSelectionFragment> lockSelectionFragmentMembersInjector;
      private Provider<UpgradeLockPresenter> provideUpgLockPresProvider;
      private MembersInjector<PresenterFragment<UpgradeLockPresenter, UpgradeLockView>>
          upgradeLockPresenterFragmentMembersInjector;
      private MembersInjector<UpgradeLockDialog> upgradeLockDialogMembersInjector;
      private MembersInjector<BaseActivity> baseActivityMembersInjector;
      private final FragmentModule fragmentModule;

      private FragmentComponentImpl(FragmentModule fragmentModule) {
        if (fragmentModule == null) {
          throw new NullPointerException();
        }
        this.fragmentModule = fragmentModule;
        initialize();
      }

      /**
       * Unchecked because the shared base fragment injector is cast to a raw MembersInjector to
       * fit each PresenterFragment type.
       */
      @SuppressWarnings("unchecked")
      private void initialize() {

        // Built first because all four presenter-fragment injectors below take it as their
        // supertype injector; it supplies the toast from the root component.
        this.baseFragmentMembersInjector =
            BaseFragment_MembersInjector.create(
                MembersInjectors.noOp(),
                DaggerAceUpgradeComponent.this.tESToastProvider);

        // The upgrade presenter mixes all three levels: LockManager from the root, navigator,
        // scanner and asset manager from the activity, plus the fragment module itself.
        this.provideUpgLockPresProvider = ScopedProvider.create(
            FragmentModule_ProvideUpgLockPresFactory.create(
                fragmentModule,
                DaggerAceUpgradeComponent.this.lockManagerProvider,
                ActivityComponentImpl.this.provideNavigatorProvider,
                ActivityComponentImpl.this.lockScannerProvider,
                ActivityComponentImpl.this.provideAssetManagerProvider));

        // The raw cast lets the BaseFragment<BaseContract> injector act as supertype injector for
        // a PresenterFragment with other type arguments; it fills the base members first, then the
        // presenter.
        this.upgradeLockPresenterFragmentMembersInjector =
            PresenterFragment_MembersInjector.create(
                (MembersInjector) baseFragmentMembersInjector,
                provideUpgLockPresProvider);

        // delegatingTo reuses the PresenterFragment injector for the dialog type, so the dialog
        // gets the same presenter and base members.
        this.upgradeLockDialogMembersInjector =
            MembersInjectors.<UpgradeLockDialog>delegatingTo(
                upgradeLockPresenterFragmentMembersInjector);

        // Takes the activity's LockScanner and Navigator and the root MainThread. The presenter is
        // cached, so repeated injections within this component see one presenter.
        this.provideLockSelPresProvider = ScopedProvider.create(
            FragmentModule_ProvideLockSelPresFactory.create(
                fragmentModule,
                ActivityComponentImpl.this.lockScannerProvider,
                DaggerAceUpgradeComponent.this.mainThreadProvider,
                ActivityComponentImpl.this.provideNavigatorProvider));

        this.lockSelectionPresenterFragmentMembersInjector =
            PresenterFragment_MembersInjector.create(
                (MembersInjector) baseFragmentMembersInjector,
                provideLockSelPresProvider);

        this.lockSelectionFragmentMembersInjector =
            MembersInjectors.<LockSelectionFragment>delegatingTo(
                lockSelectionPresenterFragmentMembersInjector);

        // The splash presenter shares the root FTPManager with the firmware selection presenter
        // below.
        this.provideSplashPresProvider = ScopedProvider.create(
            FragmentModule_ProvideSplashPresFactory.create(
                fragmentModule,
                ActivityComponentImpl.this.provideNavigatorProvider,
                ActivityComponentImpl.this.provideAssetManagerProvider,
                DaggerAceUpgradeComponent.this.fTPManagerProvider));

        this.splashPresenterFragmentMembersInjector =
            PresenterFragment_MembersInjector.create(
                (MembersInjector) baseFragmentMembersInjector,
                provideSplashPresProvider);

        this.splashFragmentMembersInjector =
            MembersInjectors.<SplashFragment>delegatingTo(
                splashPresenterFragmentMembersInjector);

        // Gets the same FTPManager and MainThread instances as the other presenters, since both
        // come from root-scoped providers.
        this.provideFirmwareSelectionPresenterProvider = ScopedProvider.create(
            FragmentModule_ProvideFirmwareSelectionPresenterFactory.create(
                fragmentModule,
                ActivityComponentImpl.this.provideNavigatorProvider,
                DaggerAceUpgradeComponent.this.fTPManagerProvider,
                DaggerAceUpgradeComponent.this.mainThreadProvider));

        this.firmwareSelectionPresenterFragmentMembersInjector =
            PresenterFragment_MembersInjector.create(
                (MembersInjector) baseFragmentMembersInjector,
                provideFirmwareSelectionPresenterProvider);

        this.firmwareSelectionFragmentMembersInjector =
            MembersInjectors.<FirmwareSelectionFragment>delegatingTo(
                firmwareSelectionPresenterFragmentMembersInjector);

        this.baseActivityMembersInjector =
            BaseActivity_MembersInjector.create(
                MembersInjectors.noOp(),
                DaggerAceUpgradeComponent.this.tESToastProvider);
      }

      @Override
      public void inject(UpgradeLockDialog upgradeLockDialog) {
        // Each inject method runs the matching delegating injector; calling it twice on this
        // component hands the same scoped presenter to both targets.
        upgradeLockDialogMembersInjector.injectMembers(upgradeLockDialog);
      }

      @Override
      public void inject(LockSelectionFragment lockSelectionFragment) {
        lockSelectionFragmentMembersInjector.injectMembers(lockSelectionFragment);
      }

      @Override
      public void inject(SplashFragment splashFragment) {
        splashFragmentMembersInjector.injectMembers(splashFragment);
      }

      @Override
      public void inject(FirmwareSelectionFragment firmwareSelectionFragment) {
        firmwareSelectionFragmentMembersInjector.injectMembers(firmwareSelectionFragment);
      }
    }
  }

  /**
   * Collects the one required module; build refuses to run without it.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public AceUpgradeComponent build() {
      // Without a module there is no context for any binding, so building stops here.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerAceUpgradeComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected at once, so build's check only catches a builder that never called this
      // method.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
