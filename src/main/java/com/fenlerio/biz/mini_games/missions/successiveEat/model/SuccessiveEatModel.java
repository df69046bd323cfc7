/*
 * Reads and writes star records for the successive-eat mission group through LitePal, always keyed
 * to the current user, taken as the last stored UserEntity row. getMissionStarEntity wraps its
 * query in an Observable that emits one record or completes empty. persistMissionStar saves a new
 * record and subscribes itself, logging only the save result. Both pass through
 * RxTransformer.switchSchedulers, so the database work is not done inside the calling method.
 */
package com.fenlerio.biz.mini_games.missions.successiveEat.model;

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

public class SuccessiveEatModel extends BaseModel {

    private static final String TAG = "SuccessiveEatModel";

    public UserEntity getUserEntity() {
        return LitePal.findLast(UserEntity.class);
    }

    public Observable<MissionStarEntity> getMissionStarEntity(String missionName) {
        return Observable.create(new ObservableOnSubscribe<MissionStarEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MissionStarEntity> emitter) throws Exception {
                // Matches user id, mission name and the SUCCESSIVE_EAT group. findLast picks the
                // newest matching row, so when persistMissionStar has saved the same mission
                // several times, the latest star count wins.
                MissionStarEntity entity = LitePal
                        .where("userId = ? and missionName = ? and missionGroup = ?",
                                String.valueOf(getUserEntity().getUserId()),
                                missionName,
                                MissionGroup.SUCCESSIVE_EAT.name())
                        .findLast(MissionStarEntity.class);
                // When no record exists, the stream completes without emitting, so a subscriber's
                // onNext never runs and callers must treat completion alone as "no record yet".
                if (entity != null) {
                    emitter.onNext(entity);
                } else {
                    emitter.onComplete();
                }
            }
        }).compose(RxTransformer.<MissionStarEntity>switchSchedulers());
    }

    public void persistMissionStar(final String missionName, final int starCount) {
        // Each call inserts a fresh row instead of updating an existing one. The caller gets no
        // return value; the outcome of save() is only written to the debug log.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                MissionStarEntity entity = new MissionStarEntity();
                entity.setMissionGroup(MissionGroup.SUCCESSIVE_EAT.name());
                entity.setMissionName(missionName);
                entity.setStarCount(starCount);
                // The user id is read when the Observable is subscribed, not when
                // persistMissionStar is called.
                entity.setUserId(getUserEntity().getUserId());
                emitter.onNext(entity.save());
            }
        }).compose(RxTransformer.<Boolean>switchSchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        Log.d(TAG, "accept: " + result);
                    }
                });
    }
}
