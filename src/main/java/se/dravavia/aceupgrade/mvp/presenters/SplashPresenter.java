/*
 * Presenter for the splash view, adding one callback, onPermissionsGranted, for when permissions
 * are granted.
 */
package se.dravavia.aceupgrade.mvp.presenters;

import se.dravavia.aceupgrade.mvp.views.SplashView;

public interface SplashPresenter extends Presenter<SplashView> {
    void onPermissionsGranted();
}
