package se.dravavia.aceupgrade.fragments.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.di.fragment.FragmentModule;
import se.dravavia.aceupgrade.mvp.presenters.Presenter;
import se.dravavia.aceupgrade.mvp.views.View;

/**
 * Extension of the BaseFragment class, this Fragment has a Presenter object, that gives
 * more functionality to the Fragment
 * <p>
 * Note that this class will *ALWAYS* be a dialog Fragment
 */
public abstract class PresenterDialog<T extends Presenter<V>, V extends View>
        extends BaseFragment<BaseContract> {

    @Inject protected T mPresenter;

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////////////   MANDATORY METHODS   /////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @CallSuper @Override
    public void onViewCreated(android.view.View view, @Nullable  Bundle savedInstanceState) {
        setup(view, savedInstanceState);
    }

    @CallSuper @Override
    protected void setupDialog(Bundle savedInstanceState) {
        // The base dialog setup creates the view, sets it as dialog content and calls
        // onViewCreated, which runs setup with that view.
        super.setupDialog(savedInstanceState);
    }

    /**
     * Order matters. Injection comes first so mPresenter is non-null for takeView. init runs last,
     * after views are bound and the presenter holds this view.
     */
    private void setup(android.view.View view, Bundle savedInstanceState) {
        createComponentAndInject();
        bindView(view, savedInstanceState);
        //noinspection unchecked
        mPresenter.takeView((V)this);
        init();
    }

    /**
     * Creates the Fragment components and injects them into THIS Fragment
     */
    private void createComponentAndInject() {
        // Reads mContract, so this only works between onAttach and onDetach.
        FragmentComponent component = mContract.activityComponent()
                .fragmentComponent(new FragmentModule());
        inject(component);
    }

    /**
     * Binds the Views to the Fragment, in this method the subclasses should set the proper references
     * using the view object provided, IT SHOULD *NOT* BE USED ANYWHERE ELSE
     *
     * @param view  this fragment's view object
     */
    protected abstract void bindView(android.view.View view, Bundle savedInstanceState);

    protected abstract void inject(FragmentComponent component);

    /**
     * Here you can initialize objects, set listeners, call methods, etc.
     */
    protected abstract void init();

    @CallSuper @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter drops its view when the view is torn down. takeView attaches it again when
        // a new view is set up.
        mPresenter.detachView();
    }
}
