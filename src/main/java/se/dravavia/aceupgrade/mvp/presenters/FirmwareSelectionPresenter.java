/*
 * Presenter contract for the firmware-selection view, adding one callback that receives the chosen
 * Firmware.
 */
package se.dravavia.aceupgrade.mvp.presenters;

import se.dravavia.aceupgrade.models.Firmware;
import se.dravavia.aceupgrade.mvp.views.FirmwareSelectionView;

public interface FirmwareSelectionPresenter extends Presenter<FirmwareSelectionView> {
    void onFirmwareSelected(Firmware firmware);
}
