/*
 * Activity-scoped Dagger subcomponent built from ActivityModule. It hands out the Navigator and
 * creates fragment subcomponents from a FragmentModule.
 */
package se.dravavia.aceupgrade.di.activity;

import dagger.Subcomponent;

import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.di.fragment.FragmentModule;

@ActivityScope @Subcomponent(modules = ActivityModule.class) public interface ActivityComponent {
    FragmentComponent fragmentComponent(FragmentModule module);

    Navigator navigator();
}
