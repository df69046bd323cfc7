/*
 * Connects the view to the shared SuccessiveEatManager. It generates missions and judges each tap,
 * updating the counters and the board. It reports correct taps, wrong taps and mission completion
 * back to the view. Star records for every mission are loaded and saved through
 * SuccessiveEatModel. Pending record queries are held in a CompositeDisposable until onDestroy.
 */
package com.fenlerio.biz.mini_games.missions.successiveEat.vp;

import android.util.Log;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.biz.mini_games.missions.successiveEat.model.SuccessiveEatModel;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class SuccessiveEatPresenter implements SuccessiveEatContract.ISuccessiveEatPresenter {

    private static final String TAG = "SuccessiveEatPresenter";

    private SuccessiveEatContract.ISuccessiveEatView view;
    private SuccessiveEatManager manager;
    private SuccessiveEatModel model;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SuccessiveEatPresenter(SuccessiveEatContract.ISuccessiveEatView view) {
        this.view = view;
        // The manager is a process-wide singleton, so its current Info is shared with anything
        // else that calls getInstance.
        this.manager = SuccessiveEatManager.getInstance();
        this.model = new SuccessiveEatModel();
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // One query per mission; each result reaches the view separately through
        // onMissionStarComplete.
        for (SuccessiveEatManager.MissionEnum missionEnum : SuccessiveEatManager.MissionEnum.values()) {
            queryMissionRecord(missionEnum);
        }
    }

    @Override
    public Position generateMission(SuccessiveEatManager.MissionEnum missionEnum) {
        Position position = null;
        // Any exception from generation leads to another attempt, not only
        // MiniGameGenerateException.
        try {
            position = manager.generateSituation(missionEnum);
        } catch (Exception e) {
            e.printStackTrace();
            // generation is random; retry until a valid situation comes out
            position = generateMission(missionEnum);
        }
        return position;
    }

    @Override
    public boolean analyzeTouchResult(int squareIndex, Position position) {
        if (manager.analyzeTouchResult(squareIndex, position)) {
            // The counter and the touched list must be updated before updatePosition, which clears
            // the touched squares, and before isMissionClear, so that the third correct tap is
            // already counted.
            onTouchCorrect(squareIndex);
            Position p = manager.updatePosition(squareIndex, position);
            view.onTouchCorrect(squareIndex, p);
            if (isMissionClear(position)) {
                view.onMissionCleared();
            }

        } else {
            onTouchWrong();
            view.onTouchWrong(squareIndex);
        }
        // The outcome reaches callers only through the view callbacks; the returned value is
        // constant.
        return false;
    }

    @Override
    public void onTouchCorrect(int squareIndex) {
        // Requires a generated mission: the touched list is the one created in generateSituation.
        manager.getInfo().getTouchedCorrectSquares().add(squareIndex);
        manager.getInfo().setCorrectCount(manager.getInfo().getCorrectCount() + 1);
    }

    @Override
    public void onTouchWrong() {
        manager.getInfo().setWrongCount(manager.getInfo().getWrongCount() + 1);
    }

    @Override
    public int getAttacker(Position position) {
        return manager.getAttackerSquare(position);
    }

    @Override
    public SuccessiveEatManager.MissionEnum getCurrMission() {
        return manager.getInfo().getMissionEnum();
    }


    @Override
    public boolean isMissionClear(Position position) {
        return manager.isMissionClear(position);
    }

    @Override
    public int getWrongCount() {
        return manager.getInfo().getWrongCount();
    }

    @Override
    public void onDestroy() {
        // Disposes pending star queries so that no callback reaches the view after destruction;
        // clear leaves the container usable.
        disposables.clear();
    }

    @Override
    public void onMissionCleared() {

    }

    @Override
    public void queryMissionRecord(SuccessiveEatManager.MissionEnum missionEnum) {
        // Subscribed without choosing a scheduler here; errors are only logged.
        disposables.add(model.getMissionStarEntity(missionEnum.name()).subscribe(new Consumer<MissionStarEntity>() {
            @Override
            public void accept(MissionStarEntity missionStarEntity) throws Exception {
                view.onMissionStarComplete(missionStarEntity);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        }));
    }

    @Override
    public void persistMissionStar(SuccessiveEatManager.MissionEnum missionEnum, int star) {
        // Records are keyed by the mission constant's name.
        model.persistMissionStar(missionEnum.name(), star);
    }

    @Override
    public Single<Integer> getNoticeSquare(Position position) {
        // The square is delivered on the Android main thread, or an error is signalled when no
        // target is left.
        return manager.getNoticeSqaure(position);
    }
}
