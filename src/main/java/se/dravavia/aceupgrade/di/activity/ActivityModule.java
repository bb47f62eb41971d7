/*
 * Supplies objects bound to one BaseActivity: its Resources, AssetManager, the activity itself and
 * a NavigatorImpl. Each is ActivityScope, so one ActivityComponent yields a single instance of
 * each.
 */
package se.dravavia.aceupgrade.di.activity;

import android.content.res.AssetManager;
import android.content.res.Resources;

import dagger.Module;
import dagger.Provides;

import se.dravavia.aceupgrade.activities.BaseActivity;
import se.dravavia.aceupgrade.activities.NavigatorImpl;

@Module public class ActivityModule {
    private BaseActivity mActivity;

    public ActivityModule(BaseActivity activity) {
        this.mActivity = activity;
    }

    @Provides @ActivityScope Resources provideResources() {
        return mActivity.getResources();
    }

    /**
     * Scoped, so every fragment of the activity gets the same navigator and sees the same stored
     * firmware.
     */
    @Provides @ActivityScope Navigator provideNavigator() {
        return new NavigatorImpl(mActivity);
    }

    @Provides @ActivityScope BaseActivity provideBaseActivity() {
        return mActivity;
    }

    @Provides @ActivityScope AssetManager provideAssetManager() {
        return mActivity.getAssets();
    }
}
