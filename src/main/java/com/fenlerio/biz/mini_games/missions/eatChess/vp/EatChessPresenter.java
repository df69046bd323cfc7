/*
 * Connects the eat-chess view to the shared EatChessManager singleton, and to EatChessModel for
 * star records. Building boards, finding the attacker and choosing hint squares are passed to the
 * manager. The manager judges each tap; the presenter then updates the tap counters and tells the
 * view. Because the manager is a singleton, the counters and the current mission are shared by
 * every presenter instance.
 */
package com.fenlerio.biz.mini_games.missions.eatChess.vp;

import android.util.Log;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.biz.mini_games.missions.eatChess.model.EatChessModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class EatChessPresenter implements EatChessContract.IEatChessPresenter {
    private static final String TAG = "EatChessPresenter";
    private EatChessContract.IEatChessView view;
    private EatChessManager manager;
    private EatChessModel model;



    /**
     * Registers itself on the view through setPresenter as the last step, once manager and model
     * are set.
     */
    public EatChessPresenter(EatChessContract.IEatChessView view) {
        manager = EatChessManager.getInstance();
        model = new EatChessModel();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Asks for the star record of all six missions; each result reaches the view separately
        // through onMissionStarComplete.
        queryMissionRecord(EatChessManager.MissionEnum.MISSION1_R);
        queryMissionRecord(EatChessManager.MissionEnum.MISSION2_B);
        queryMissionRecord(EatChessManager.MissionEnum.MISSION3_Q);
        queryMissionRecord(EatChessManager.MissionEnum.MISSION4_K);
        queryMissionRecord(EatChessManager.MissionEnum.MISSION5_N);
        queryMissionRecord(EatChessManager.MissionEnum.MISSION6_P);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public Position generateSituation(EatChessManager.MissionEnum missionEnum) {
        return manager.generateSituation(missionEnum);
    }

    @Override
    public void analyzeTouchResult(int touchSquare, Position position) {
        // A correct tap raises the correct count and notifies the view before the clear check, so
        // the view hears of the tap before onMissionCleared. A wrong tap only raises the wrong
        // count and notifies the view. isMissionClear reads the given position, so the last target
        // must already be removed from it for the mission to end.
        boolean result = manager.analyzeTouchResult(touchSquare, position);
        if (result) {
            manager.setTouchCorrectCount(manager.getTouchCorrectCount() + 1);
            view.onTouchCorrect(touchSquare);
            boolean isClear = manager.isMissionClear(position);
            Log.d(TAG, "analyzeTouchResult: clear? " + isClear);
            if (isClear) {
                onMissionCleared();
            }
        } else {
            manager.setTouchWrongCount(manager.getTouchWrongCount() + 1);
            view.onTouchWrong(touchSquare);
        }
    }

    @Override
    public void onMissionCleared() {
        view.onMissionCleared();
    }

    @Override
    public int getAttackerSquare(Position position) {
        return manager.getAttackerSquare(position);
    }

    @Override
    public EatChessManager.MissionEnum getCurrMission() {
        return manager.getCurrMission();
    }

    @Override
    public int getWrongCount() {
        return manager.getTouchWrongCount();
    }

    @Override
    public void queryMissionRecord(EatChessManager.MissionEnum missionEnum) {
        // Records are looked up by the constant's name. An error is only logged, so the view gets
        // no callback for that mission.
        model.getMissionStarEntity(missionEnum.name()).subscribe(new Consumer<MissionStarEntity>() {
            @Override
            public void accept(MissionStarEntity missionStarEntity) throws Exception {
                view.onMissionStarComplete(missionStarEntity);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        });
    }

    @Override
    public void persistMissionStar(EatChessManager.MissionEnum missionEnum, int starCount) {
        // Stored under the same constant name that queryMissionRecord reads.
        model.persistMissionStar(missionEnum.name(), starCount);
    }

    @Override
    public Observable<Integer> getNoticeSquare(Position position) {
        return  manager.getNoticeSquare(position);
    }
}
