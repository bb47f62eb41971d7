/*
 * View contract for listing Firmware entries, reporting a failed sync, and showing or hiding
 * download progress.
 */
package se.dravavia.aceupgrade.mvp.views;

import java.util.List;

import se.dravavia.aceupgrade.models.Firmware;

public interface FirmwareSelectionView extends View {

    void showFirmwares(List<Firmware> firmwares);

    void syncFailed();

    void showDownloadProgress();

    void hideDownloadProgress();
}
