/*
 * Decides when the splash may go on. Both onCreate and the permission result check every entry in
 * PERMISSIONS, and only when all are granted do they call permissionsGranted on the same
 * SplashFragment. The request goes out only from onCreate, and only when something is missing.
 */
package se.dravavia.aceupgrade.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import se.dravavia.aceupgrade.fragments.splash.SplashFragment;

/**
 * Launcher activity: shows the splash without the action bar and asks for the permissions the
 * sync and the lock upgrade need. The splash continues once they are granted.
 */
public class MainActivity extends BaseActivity {
    private static final int PERMISSIONS_REQUEST = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private SplashFragment mSplash;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // The fragment is kept in mSplash so that the later permission callback reaches the
        // instance that is actually shown.
        setDefaultFragment(mSplash = new SplashFragment());

        // When all four are already granted, no dialog is shown and the splash is told at once.
        if (allGranted()) mSplash.permissionsGranted();
        else ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSIONS_REQUEST);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This re-checks the real permission state instead of reading grantResults; after a
        // partial grant the splash is not told and no new request is made here.
        if (requestCode == PERMISSIONS_REQUEST && allGranted()) mSplash.permissionsGranted();
    }

    /**
     * Returns false at the first permission not granted, and true only when all four are.
     */
    private boolean allGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
