package com.fenlerio.biz.game.computer_game.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

/**
 * Pairs the computer game view with its presenter, which is handed over through setPresenter.
 */
public interface ComputerGameContract {

    interface IComputerGamePresenter extends BasePresenter {

    }

    interface IComputerGameView extends BaseView<IComputerGamePresenter> {

    }

}
