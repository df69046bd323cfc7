/*
 * Thin presenter that forwards each query to its own GameHallModel and keeps the view reference;
 * start and onDestroy do nothing.
 */
package com.fenlerio.biz.game.gameHall.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.gameHall.model.GameHallModel;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;

public class GameHallPresenter implements IGameHallContract.IGameHallPresenter {

    private static final String TAG = "GameHallPresenter";

    private GameHallModel model;

    private IGameHallContract.IGameHallView view;

    /**
     * Creates the model and at once hands itself to the view through setPresenter, so constructing
     * it is all the activity needs to wire the pair.
     */
    public GameHallPresenter(IGameHallContract.IGameHallView view) {
        model = new GameHallModel();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isUserLogin() {
        return model.isUserLogin();
    }

    @Override
    public Observable<UserEntity> readUser() {
        return model.readUser();
    }

    @Override
    public Observable<StudentInfoResponse> getStudentInfo() {
        return model.getStudentInfo();
    }

    /**
     * Clears the stored first-login flag; the activity calls it from the first-login dialog
     * callback.
     */
    @Override
    public void modifyUserFirstLogin() {
        model.modifyFirstLogin();
    }

    @Override
    public UserEntity readUserEntity() {
        return model.readUserEntity();
    }
}
