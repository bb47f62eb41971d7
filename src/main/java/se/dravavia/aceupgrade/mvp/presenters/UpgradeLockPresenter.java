/*
 * Presenter for the upgrade view, set up with a MAC address string and able to cancel.
 */
package se.dravavia.aceupgrade.mvp.presenters;

import se.dravavia.aceupgrade.mvp.views.UpgradeLockView;

public interface UpgradeLockPresenter extends Presenter<UpgradeLockView> {

    void init(String mac);

    void cancel();
}
