/*
 * Declares the application-wide Dagger component over ApplicationModule. It hands out the shared
 * toast helper, injects activities through Injector and opens activity-level subcomponents, and
 * Initializer.init builds it from the app.
 */
package se.dravavia.aceupgrade.di.app;

import dagger.Component;

import se.dravavia.aceupgrade.AceUpgradeApp;
import se.dravavia.aceupgrade.di.activity.ActivityComponent;
import se.dravavia.aceupgrade.di.activity.ActivityModule;
import se.dravavia.aceupgrade.views.helpers.TESToast;

@ApplicationScope
@Component(modules = {
        ApplicationModule.class
})

public interface AceUpgradeComponent extends Injector{

    ActivityComponent activityComponent(ActivityModule activityModule);

    TESToast toast();

    final class Initializer {

        private Initializer() { }

        /**
         * The app passed here becomes the Context for every binding, so it must not be null.
         */
        public static AceUpgradeComponent init(AceUpgradeApp app) {
            return DaggerAceUpgradeComponent.builder()
                    .applicationModule(new ApplicationModule(app))
                    .build();
        }
    }
}
