/*
 * Links the opening-mission view to the shared mission manager and the database model. start asks
 * for the stored record of all five missions, and each drop goes through caculateResult, which
 * updates the counts in the manager, calls the view back and reports clearing with the wrong
 * count. Because the manager is a process-wide singleton, initMission must run before each mission
 * so that counts and selection from earlier play are reset.
 */
package com.fenlerio.biz.mini_games.missions.openning.vp;

import android.util.Log;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.missions.openning.model.OpenningModel;

import io.reactivex.functions.Consumer;

public class OpenningPresenter implements OpenningContract.IOpenningPresenter {
    private static final String TAG = "OpenningPresenter";
    private OpenningContract.IOpenningView view;
    /**
     * The shared instance, so mission state outlives this presenter and is seen by any other
     * presenter that uses it.
     */
    private OpenningMissionManager manager = OpenningMissionManager.getInsance();
    private OpenningModel model;

    public OpenningPresenter(OpenningContract.IOpenningView view) {
        model = new OpenningModel();
        this.view = view;
        // Registers itself with the view during construction, so the view holds the presenter
        // before start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Five separate queries, each passing its result to the view through
        // onMissionStarComplete; query failures are only logged.
        queryMissionRecord(OpenningMissionManager.MissionEnum.MISSION1_R);
        queryMissionRecord(OpenningMissionManager.MissionEnum.MISSION2_N);
        queryMissionRecord(OpenningMissionManager.MissionEnum.MISSION3_B);
        queryMissionRecord(OpenningMissionManager.MissionEnum.MISSION4_Q);
        queryMissionRecord(OpenningMissionManager.MissionEnum.MISSION5_K);
    }

    @Override
    public void initMission(OpenningMissionManager.MissionEnum mission) {
        manager.setWrongCount(0);
        manager.setCorrectCount(0);
        manager.setCurrMission(mission);
        // Sets the slot back to -1, so drops are judged wrong and hints throw until
        // setSelectedPiece is called.
        manager.setCurrSelectedPiece(OpenningMissionManager.PIECE_POS_DEFAULT);
    }

    @Override
    public void queryMissionRecord(OpenningMissionManager.MissionEnum mission) {
        model.getMissionStarEntity(mission.name())
                .subscribe(new Consumer<MissionStarEntity>() {
                    @Override
                    public void accept(MissionStarEntity missionStarEntity) throws Exception {
                        view.onMissionStarComplete(missionStarEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "onerror: "+throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void onPutCorrect() {
        manager.setCorrectCount(manager.getCorrectCount() + 1);
    }

    @Override
    public void onPutError() {
        addWrongAnswerCount();
    }

    @Override
    public void setSelectedPiece(int currSelectedPiece) {
        manager.setCurrSelectedPiece(currSelectedPiece);
    }

    @Override
    public int getSelectedPiece() {
        return manager.getCurrSelectedPiece();
    }

    @Override
    public void addWrongAnswerCount() {
        manager.setWrongCount(manager.getWrongCount() + 1);
    }

    @Override
    public void caculateResult(int squareStone) {
        // Judged against the slot and mission currently stored in the manager.
        boolean right = manager.caculate(squareStone);
        if (right) {
            // 正确
            onPutCorrect();
            view.onPutCorrect(squareStone);
            // Clearing is only checked after a right drop, so the wrong count passed on is the
            // total for the whole mission.
            if (isMissionCleared()) {
                // 关卡通过
                view.onMissionCleared(manager.getWrongCount());
            }
        } else {
            // 错误
            onPutError();
            view.onPutError(squareStone);
        }
    }

    @Override
    public int getTargetPiece(int square) {
        return manager.getTargetPiece(square);
    }

    @Override
    public OpenningMissionManager.MissionEnum getCurrMission() {
        return manager.getCurrMission();
    }

    @Override
    public boolean isMissionCleared() {
        // getCurrMission must not be null here, since switching on a null enum throws
        // NullPointerException; initMission sets it.
        switch (getCurrMission()) {
            case MISSION1_R:
            case MISSION2_N:
            case MISSION3_B:
                // Rook, knight and bishop need four right drops (two squares per colour), while
                // the queen and king need two. For example, the third right bishop drop leaves the
                // count at 3 and the mission open, and the fourth reaches 4 and clears it. Because
                // the test is equality, any further right drop would not report clearing again.
                if (manager.getCorrectCount() == 4) {
                    return true;
                }
                break;
            case MISSION4_Q:
            case MISSION5_K:
                if (manager.getCorrectCount() == 2) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void persistMissionStar(OpenningMissionManager.MissionEnum mission, int starCount) {
        // Stores the mission by its enum name, the same key that queryMissionRecord later searches
        // for.
        model.persistMissionStar(mission.name(),starCount);
    }

    @Override
    public int getNoticeSquare() {
        // The hint depends on the board the view reports at the time of the call.
        return manager.getNoticeSquare(view.getPosition());
    }

    @Override
    public void onDestroy() {

    }
}
