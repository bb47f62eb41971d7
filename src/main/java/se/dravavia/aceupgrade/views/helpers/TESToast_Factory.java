/*
 * Dagger factory that builds a new TESToast from the Context provider on every get; the assert
 * rejects a null provider only when assertions are enabled.
 */
package se.dravavia.aceupgrade.views.helpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TESToast_Factory implements Factory<TESToast> {
    private final Provider<Context> contextProvider;

    public TESToast_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public TESToast get() {
        return new TESToast(contextProvider.get());
    }

    public static Factory<TESToast> create(Provider<Context> contextProvider) {
        return new TESToast_Factory(contextProvider);
    }
}
