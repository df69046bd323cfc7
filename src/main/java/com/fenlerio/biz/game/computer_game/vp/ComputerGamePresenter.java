/*
 * Presenter for the computer game that creates its ComputerGameModel and registers itself with the
 * view in its constructor.
 */
package com.fenlerio.biz.game.computer_game.vp;

import com.fenlerio.biz.game.computer_game.model.ComputerGameModel;

public class ComputerGamePresenter implements ComputerGameContract.IComputerGamePresenter {

    private static final String TAG = "ComputerGamePresenter";

    private ComputerGameModel model;
    private ComputerGameContract.IComputerGameView view;

    public ComputerGamePresenter(ComputerGameContract.IComputerGameView view) {
        this.model = new ComputerGameModel();

        this.view = view;
        // Calling setPresenter here means that creating the presenter is enough to link both
        // sides.
        view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
