/*
 * Dagger factory whose get builds a new MainThread on each call and runs the supplied members
 * injector on it before returning it.
 */
package se.dravavia.aceupgrade.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MainThread_Factory implements Factory<MainThread> {
    private final MembersInjector<MainThread> membersInjector;

    public MainThread_Factory(MembersInjector<MainThread> membersInjector) {
        // This check runs only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public MainThread get() {
        MainThread instance = new MainThread();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MainThread> create(MembersInjector<MainThread> membersInjector) {
        return new MainThread_Factory(membersInjector);
    }
}
