/*
 * Supplies the application-wide bindings: the app as Context, three system services looked up
 * through that context, the default Bluetooth adapter, and an AceManager built on the context.
 * Every method is application-scoped, so each value is created once per root component and then
 * reused.
 */
package se.dravavia.aceupgrade.di.app;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import dagger.Module;
import dagger.Provides;

import se.dravavia.aceupgrade.AceUpgradeApp;
import se.dravavia.android.acelock.AceManager;

@Module
public class ApplicationModule {

    private final AceUpgradeApp app;

    /**
     * Package-private: only code in this package, such as AceUpgradeComponent.Initializer, can
     * construct the module.
     */
    ApplicationModule(AceUpgradeApp app) {
        this.app = app;
    }

    @Provides
    @ApplicationScope
    Context provideContext() {
        return app;
    }

    @Provides
    @ApplicationScope
    AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides
    @ApplicationScope
    PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Provides
    @ApplicationScope
    TelephonyManager provideTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Provides
    @ApplicationScope
    @Nullable
    BluetoothAdapter provideBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    @Provides
    @ApplicationScope
    AceManager provideAceManager(Context context) {
        return new AceManager(context);
    }
}
