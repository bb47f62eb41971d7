/*
 * Splash screen fragment that shows the splash layout and starts the firmware download once
 * permissions are granted. A grant that arrives before the presenter exists is remembered and
 * passed to the presenter in onViewCreated. Download failures come back through
 * showFailedDownloadingFirmwares and are shown as an error message.
 */
package se.dravavia.aceupgrade.fragments.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.fragments.base.PresenterFragment;
import se.dravavia.aceupgrade.mvp.presenters.SplashPresenter;
import se.dravavia.aceupgrade.mvp.views.SplashView;

public class SplashFragment extends PresenterFragment<SplashPresenter, SplashView> implements SplashView {

    /**
     * Set only when permissionsGranted runs while mPresenter is still null, so that grant is not
     * lost.
     */
    private boolean mPermissionsGranted;

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(mPermissionsGranted) mPresenter.onPermissionsGranted();
    }

    @Override
    public void showFailedDownloadingFirmwares() {
        error(R.string.failed_downloading);
    }

    public void permissionsGranted() {
        if(mPresenter != null) mPresenter.onPermissionsGranted();
        else mPermissionsGranted = true;
    }
}
