/*
 * Reads and writes star records for the piece-movement missions through the LitePal database,
 * always keyed by the newest stored user and the MOVE_CHESS group name. Queries come back as an
 * Observable passed through RxTransformer.switchSchedulers(), and the caller subscribes to it.
 * Saving subscribes itself and only logs whether the save worked, so the caller gets no result.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.model;

import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.litepal.LitePal;

public class MoveChessModel extends BaseModel{
    private static final String TAG = "MoveChessModel";

    /**
     * Returns the newest UserEntity row. Both methods below call getUserId() on it, so a user row
     * must exist before either runs.
     */
    public UserEntity getUserEntity() {
        return LitePal.findLast(UserEntity.class);
    }

    /**
     * The query runs only when someone subscribes, and it emits one value, the newest matching
     * row. Filtering on userId, missionName and missionGroup keeps records for other users or
     * other mission groups out of the result.
     */
    public Observable<MissionStarEntity> getMissionStarEntity(final String missionName) {
        return Observable.create(new ObservableOnSubscribe<MissionStarEntity>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<MissionStarEntity> e) throws Exception {
                e.onNext(LitePal.where("userId = ? and missionName = ? and missionGroup = ?",
                        String.valueOf(getUserEntity().getUserId()),
                        missionName,
                        MissionGroup.MOVE_CHESS.name())
                        .findLast(MissionStarEntity.class));
            }
        }).compose(RxTransformer.<MissionStarEntity>switchSchedulers());
    }

    /**
     * 持久化过关星级
     * @param missionName
     * @param starCount
     */
    public void persistMissionStar(final String missionName, final int starCount) {
        // Every call saves a new MissionStarEntity instead of updating an existing one. That is
        // why getMissionStarEntity uses findLast: repeated clears of the same mission add more
        // rows, and the newest row gives the current star count.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                MissionStarEntity entity = new MissionStarEntity();
                entity.setMissionGroup(MissionGroup.MOVE_CHESS.name());
                entity.setMissionName(missionName);
                entity.setStarCount(starCount);
                entity.setUserId(getUserEntity().getUserId());
                e.onNext(entity.save());
            }
        }).compose(RxTransformer.<Boolean>switchSchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d(TAG, "accept: " + aBoolean);
            }
        });

    }
}
