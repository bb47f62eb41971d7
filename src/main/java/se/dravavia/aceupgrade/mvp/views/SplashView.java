/*
 * Splash view contract with one callback for reporting that downloading firmwares failed.
 */
package se.dravavia.aceupgrade.mvp.views;

public interface SplashView extends View {

    void showFailedDownloadingFirmwares();
}
