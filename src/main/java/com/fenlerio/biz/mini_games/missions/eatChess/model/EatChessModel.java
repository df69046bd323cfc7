/*
 * Reads and writes star scores for eat-chess missions in the LitePal database. Scores are keyed by
 * the current user, the mission name and the EAT_CHESS group. The current user is taken to be the
 * last stored UserEntity row. getMissionStarEntity returns a single-item Observable for the caller
 * to subscribe to. persistMissionStar subscribes itself and only logs whether the save worked.
 * Both run their database work through RxTransformer.switchSchedulers.
 */
package com.fenlerio.biz.mini_games.missions.eatChess.model;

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

public class EatChessModel extends BaseModel {

    private static final String TAG = "EatChessModel";

    /**
     * findLast returns null when no user row exists, so the getUserId calls below would throw
     * inside the subscribe callbacks.
     */
    public UserEntity getUserEntity() {
        return LitePal.findLast(UserEntity.class);
    }

    public Observable<MissionStarEntity> getMissionStarEntity(String missionName) {

        return Observable.create(new ObservableOnSubscribe<MissionStarEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MissionStarEntity> emitter) throws Exception {

                // Taking the last matching row means the score saved most recently wins. This
                // matters because persistMissionStar adds a new row on every call rather than
                // updating an old one.
                MissionStarEntity entity = LitePal.where("userId = ? and missionName = ? and missionGroup = ?", String.valueOf(getUserEntity().getUserId()), missionName, MissionGroup.EAT_CHESS.name()).findLast(MissionStarEntity.class);
                // With no saved record, the caller still gets a non-null entity that carries the
                // mission name. Its star count, user and group are left at the entity's defaults.
                if (entity == null) {
                    entity = new MissionStarEntity();
                    entity.setMissionName(missionName);
                }
                // Emits exactly one item and never signals completion.
                emitter.onNext(entity);
            }
        })
                .compose(RxTransformer.<MissionStarEntity>switchSchedulers());
    }

    /**
     * This is fire-and-forget, so the caller cannot tell whether the save succeeded. The result
     * only appears in the debug log.
     */
    public void persistMissionStar(String missionName, int stars) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {

                final MissionStarEntity entity = new MissionStarEntity();
                entity.setMissionGroup(MissionGroup.EAT_CHESS.name());
                entity.setMissionName(missionName);
                entity.setStarCount(stars);
                entity.setUserId(getUserEntity().getUserId());

                // save() reports success as a boolean. The new row holds the user id taken at the
                // moment the save runs.
                emitter.onNext(entity.save());
            }
        })
                .compose(RxTransformer.<Boolean>switchSchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "accept: " + aBoolean);
                    }
                });

    }
}
