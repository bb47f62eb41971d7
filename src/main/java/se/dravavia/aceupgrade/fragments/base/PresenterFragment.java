package se.dravavia.aceupgrade.fragments.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import javax.inject.Inject;

import se.dravavia.aceupgrade.di.fragment.FragmentComponent;
import se.dravavia.aceupgrade.di.fragment.FragmentModule;
import se.dravavia.aceupgrade.mvp.presenters.Presenter;
import se.dravavia.aceupgrade.mvp.views.View;

/**
 * Extension of the BaseFragment class, this Fragment has a Presenter object, that gives
 * more functionality to the Fragment
 * <p>
 * Note that this class will *ALWAYS* be a normal Fragment
 */
public abstract class PresenterFragment<T extends Presenter<V>, V extends View>
        extends BaseFragment<BaseContract> {

    /**
     * Null until onViewCreated runs the subclass inject(). It must not be used before then.
     */
    @Inject protected T mPresenter;

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////////////   MANDATORY METHODS   /////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @CallSuper @Override
    public void onViewCreated(android.view.View view, @Nullable  Bundle savedInstanceState) {
        // Order matters. The component needs mContract, and takeView needs the presenter that
        // inject() sets. Views are bound before the presenter gets this view.
        createComponentAndInject();
        bindView(view, savedInstanceState);
        //noinspection unchecked
        mPresenter.takeView((V)this);
    }

    /**
     * Creates the Fragment components and injects them into THIS Fragment
     */
    private void createComponentAndInject() {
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

    @CallSuper @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with takeView in onViewCreated, so the presenter never keeps a destroyed view.
        mPresenter.detachView();
    }

    @LayoutRes protected abstract int layoutToInflate();

    protected abstract void inject(FragmentComponent component);

    @Override
    protected final android.view.View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                              Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view itself. Passing the
        // container still applies its layout params.
        return inflater.inflate(layoutToInflate(), container, false);
    }
}
