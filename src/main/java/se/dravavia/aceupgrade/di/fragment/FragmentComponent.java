/*
 * Dagger subcomponent that injects the presenters of the firmware list, lock list, upgrade dialog
 * and splash screens, built from FragmentModule's bindings and scoped so each component instance
 * keeps one presenter per type.
 */
package se.dravavia.aceupgrade.di.fragment;

import dagger.Subcomponent;

import se.dravavia.aceupgrade.fragments.FirmwareSelectionFragment;
import se.dravavia.aceupgrade.fragments.LockSelectionFragment;
import se.dravavia.aceupgrade.fragments.lock.upgrade.UpgradeLockDialog;
import se.dravavia.aceupgrade.fragments.splash.SplashFragment;

@FragmentScope
@Subcomponent(
        modules = {
                FragmentModule.class
        }
)
public interface FragmentComponent {

    void inject(FirmwareSelectionFragment firmwareSelectionFragment);

    void inject(LockSelectionFragment lockSelectionFragment);

    void inject(UpgradeLockDialog upgradeLockDialog);

    void inject(SplashFragment splashFragment);

}
