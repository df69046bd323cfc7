/*
 * Reads the newest user row and the saved star records for the opening missions from the LitePal
 * database, and saves new star records. Each read is wrapped in an Observable that emits one value
 * and never calls onComplete, and is passed through RxTransformer.switchSchedulers before the
 * caller subscribes. The star query and the star save both take the user id from the last stored
 * UserEntity, so they assume a user row already exists.
 */
package com.fenlerio.biz.mini_games.missions.openning.model;

import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.litepal.LitePal;

public class OpenningModel {
    private static final String TAG = "OpenningModel";

    public Observable<UserEntity> getUserEntityObservable() {
        return Observable.create(new ObservableOnSubscribe<UserEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UserEntity> e) throws Exception {
                // Emits the most recently stored user row as the only item.
                e.onNext(LitePal.findLast(UserEntity.class));
            }
        }).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Synchronous lookup, called from inside the other emitters to get the current user id.
     */
    public UserEntity getUserEntity() {
        return LitePal.findLast(UserEntity.class);
    }

    public Observable<MissionStarEntity> getMissionStarEntity(final String missionName) {
        return Observable.create(new ObservableOnSubscribe<MissionStarEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MissionStarEntity> e) throws Exception {
                // findLast matters here because persistMissionStar inserts a fresh row on every
                // save rather than updating one, so several rows can match the same user, mission
                // name and OPENNING group, and the newest one is the current record.
                e.onNext(LitePal.where("userId = ? and missionName = ? and missionGroup = ?",
                        String.valueOf(getUserEntity().getUserId()), missionName,
                        MissionGroup.OPENNING.name()).findLast(MissionStarEntity.class));
            }
        }).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Subscribes itself and only logs the boolean from save(); the caller gets no result back.
     */
    public void persistMissionStar(final String missionName, final int starCount) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                // A new entity is built each time, so every call adds another row for the mission
                // instead of replacing the old one.
                MissionStarEntity entity = new MissionStarEntity();
                entity.setMissionGroup(MissionGroup.OPENNING.name());
                entity.setMissionName(missionName);
                entity.setStarCount(starCount);
                entity.setUserId(getUserEntity().getUserId());
                e.onNext(entity.save());
            }
        }).compose(RxTransformer.switchSchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "accept: "+aBoolean);
                    }
                });
    }
}
