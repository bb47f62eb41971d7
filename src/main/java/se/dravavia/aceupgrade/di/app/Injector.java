package se.dravavia.aceupgrade.di.app;

import se.dravavia.aceupgrade.activities.BaseActivity;

/**
 * Injects application-level dependencies into activities.
 */

public interface Injector {

    /**
     * Injects only members declared by BaseActivity and its supertypes; fields added in subclasses
     * stay unset.
     */
    void inject(BaseActivity activity);
}
