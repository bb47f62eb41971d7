/*
 * Application-wide entry point for lock upgrades that passes each request, with its callback and
 * firmware bytes, to the injected communicator.
 */
package se.dravavia.aceupgrade.managers.lock;

import javax.inject.Inject;

import se.dravavia.aceupgrade.di.app.ApplicationScope;
import se.dravavia.aceupgrade.managers.lock.communicators.AceLockUpgradeCommunicator;

@ApplicationScope
public final class LockManager {


	private AceLockUpgradeCommunicator mAceLockUpgradeCommunicator;

	@Inject
	public LockManager(AceLockUpgradeCommunicator aceLockUpgradeCommunicator){
		mAceLockUpgradeCommunicator = aceLockUpgradeCommunicator;
	}

	public void upgradeLock(LockDevice lockIdentifyer, final LockUpgradeCallback lockCallback, byte[] binaryFile) {
		mAceLockUpgradeCommunicator.performLockUpgradeAction(lockCallback, lockIdentifyer, binaryFile);
	}

	/**
	 * The flag lets callers skip closing; the communicator's connection is closed only when it is
	 * true.
	 */
	public void closeConnection(boolean closeConnection){
		if (closeConnection){
			mAceLockUpgradeCommunicator.closeConnection();
		}
	}
}
