/*
 * Pairs the presenter and view roles for class game matching, with the view tied to its presenter
 * type through BaseView.
 */
package com.fenlerio.biz.game.classGame.matching.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface IClassGameMatchingContract {

    interface IClassGameMatchingPresenter extends BasePresenter {

    }

    interface IClassGameMatchingView extends BaseView<IClassGameMatchingPresenter> {

    }

}
