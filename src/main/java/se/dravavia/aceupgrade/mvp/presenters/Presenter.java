/*
 * Generic presenter contract: a view is attached with takeView and released with detachView.
 */
package se.dravavia.aceupgrade.mvp.presenters;

import se.dravavia.aceupgrade.mvp.views.View;

public interface Presenter<V extends View> {
    void takeView(V view);

    void detachView();
}
