/*
 * Presenter for a single enlightenment mission screen. It asks the model for a mission of a given
 * type, keeps the emitted mission as the current one, and passes only its Position to the caller.
 * The move counter lives on that current mission, so makeMove, clearMoves and getMoves all read or
 * write it. Previous and next navigation first map the current type to the group set that holds
 * it. They then pick the neighbour by code and reuse generateMission, which replaces the current
 * mission. Every method that touches the current mission needs generateMission to have emitted at
 * least once.
 */
package com.fenlerio.biz.enlighten.detail.vp;

import android.annotation.SuppressLint;
import android.util.Log;

import com.fenlerio.biz.enlighten.detail.model.EnlightenDetailModel;
import com.fenlerio.biz.enlighten.detail.model.EnlightenMissionFactory;
import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
import com.fenlerio.stockfish.Position;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class EnlightenDetailPresenter implements EnlightenDetailContract.IEnlightenDetailPresenter{

    private static final String TAG = "EnlightenDetailPresente";

    private EnlightenDetailContract.IEnlightenDetailView view;
    private EnlightenDetailModel model;

    /**
     * Null until generateMission emits. It is written only in that method's doOnNext, so each
     * later emission, including those reached through previousMission and nextMission, replaces
     * it.
     */
    private EnlightenMissionFactory.EnlightenMission mCurrentMission;


    public EnlightenDetailPresenter(EnlightenDetailContract.IEnlightenDetailView view) {
        model = new EnlightenDetailModel();
        this.view = view;
        // Registers this presenter with the view during construction, so the view holds its
        // presenter before any other call is made.
        this.view.setPresenter(this);
    }

    @Override
    public Observable<Position> generateMission(EnlightenMissionType type) {
        return model.generateMission(type)
                .doOnNext(new Consumer<EnlightenMissionFactory.EnlightenMission>() {
                    @Override
                    public void accept(EnlightenMissionFactory.EnlightenMission mission) throws Exception {
                        // Stores the whole mission before map keeps only its Position; this is how
                        // getCurrentMission and the move counter reach it later.
                        mCurrentMission = mission;
                    }
                })
                .map(new Function<EnlightenMissionFactory.EnlightenMission, Position>() {
                    @Override
                    public Position apply(EnlightenMissionFactory.EnlightenMission mission) throws Exception {
                        return mission.getPosition();
                    }
                });
    }

    /**
     * 获取当前的关卡对象。通过该对象可以获取到本次玩的走法，等基础信息。
     */
    @Override
    public EnlightenMissionFactory.EnlightenMission getCurrentMission() {
        return mCurrentMission;
    }

    /**
     * 用户每走一步棋，就调用此方法，让关卡的走法数量+1.
     */
    @Override
    public void makeMove() {
        // Read-modify-write on the current mission, so it throws NullPointerException if no
        // mission has been emitted yet.
        mCurrentMission.setUserMoves(mCurrentMission.getUserMoves() + 1);
    }

    @Override
    public void clearMoves() {
        // Sets the current mission's count back to 0 without replacing the mission object.
        mCurrentMission.setUserMoves(0);
    }

    @Override
    public int getMoves() {
        return mCurrentMission.getUserMoves();
    }


    /**
     * 尝试切换到上一关；如果没有上一关，发出错误
     */
    @Override
    public Observable<Position> previousMission() {
        // The type is read when previousMission is called, not when the Observable is subscribed,
        // so a mission emitted in between does not change which neighbour is sought.
        EnlightenMissionType currentMission = getCurrentMission().getType();
        return Observable
                .just(currentMission)
                .map(new MapMissionSet())
                .subscribeOn(Schedulers.io())
                .map(new Function<EnumSet<EnlightenMissionType>, EnlightenMissionType>() {
                    @Override
                    public EnlightenMissionType apply(EnumSet<EnlightenMissionType> set) throws Exception {
                        // Searches the group for the code one below the current one; e.g. from
                        // code 101 it looks for 100, and from PIECE_ROOK_1 (100) it looks for 99,
                        // which no constant has.
                        int index = currentMission.getCode() - 1;
                        EnlightenMissionType previousType = null;
                        for (EnlightenMissionType mission : set) {
                            if (mission.getCode() == index) {
                                previousType = mission;
                            }
                        }
                        if (previousType == null) {
                            // Thrown inside map, so the subscriber receives it through onError
                            // rather than as an exception at the call site.
                            throw new IllegalStateException("当前是第一关!");
                        }
                        return previousType;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<EnlightenMissionType, ObservableSource<Position>>() {
                    @Override
                    public ObservableSource<Position> apply(EnlightenMissionType type) throws Exception {
                        // Delegates to generateMission, so the neighbour found becomes the current
                        // mission and the move count is then read from that new mission object.
                        return generateMission(type);
                    }
                })
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * 尝试切换到下一关；如果没有下一关，发出错误
     */
    @Override
    public Observable<Position> nextMission() {
        EnlightenMissionType currentMission = getCurrentMission().getType();
        return Observable
                .just(currentMission)
                .map(new MapMissionSet())
                .subscribeOn(Schedulers.io())
                .map(new Function<EnumSet<EnlightenMissionType>, EnlightenMissionType>() {
                    @Override
                    public EnlightenMissionType apply(EnumSet<EnlightenMissionType> set) throws Exception {
                        // Same search as in previousMission but for code plus one; e.g.
                        // PIECE_PAWN_8 (133) looks for 134, which no constant has, so the error
                        // path is taken.
                        int index = currentMission.getCode() + 1;
                        EnlightenMissionType nextType = null;
                        for (EnlightenMissionType mission : set) {
                            if (mission.getCode() == index) {
                                nextType = mission;
                            }
                        }
                        if (nextType == null) {
                            throw new IllegalStateException("当前是最后一关!");
                        }
                        return nextType;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<EnlightenMissionType, ObservableSource<Position>>() {
                    @Override
                    public ObservableSource<Position> apply(EnlightenMissionType type) throws Exception {
                        return generateMission(type);
                    }
                })
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * 判断当前关卡是否为所在棋子关卡组的最后一关。
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<Boolean> isFinalMission() {
        return Observable
                .just(getCurrentMission().getType())
                .map(new MapMissionSet())
                .map(new Function<EnumSet<EnlightenMissionType>, Boolean>() {
                    @Override
                    public Boolean apply(EnumSet<EnlightenMissionType> set) throws Exception {
                        List<EnlightenMissionType> list = new ArrayList<>(set);
                        Log.d(TAG, "apply: enumset -> list: " + list);
                        // EnumSet iterates in declaration order, so the last list element is the
                        // group's latest-declared type. The current type is read again here, at
                        // subscription time, and with no subscribeOn this runs on the subscribing
                        // thread.
                        return getCurrentMission().getType() == list.get(list.size() - 1);
                    }
                });
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {

    }


    /**
     * Maps a mission type to the first of the contract's six group sets that contains it, checked
     * in the order rook, bishop, queen, king, knight, pawn; the returned set is the contract's own
     * instance.
     */
    private static class MapMissionSet implements Function<EnlightenMissionType, EnumSet<EnlightenMissionType>> {

        @Override
        public EnumSet<EnlightenMissionType> apply(EnlightenMissionType type) throws Exception {
            if (EnlightenDetailContract.IEnlightenDetailPresenter.pieceRookSet.contains(type)) {
                return EnlightenDetailContract.IEnlightenDetailPresenter.pieceRookSet;
            } else if (EnlightenDetailContract.IEnlightenDetailPresenter.pieceBishopSet.contains(type)) {
                return EnlightenDetailContract.IEnlightenDetailPresenter.pieceBishopSet;
            } else if (EnlightenDetailContract.IEnlightenDetailPresenter.pieceQueenSet.contains(type)) {
                return EnlightenDetailContract.IEnlightenDetailPresenter.pieceQueenSet;
            } else if (EnlightenDetailContract.IEnlightenDetailPresenter.pieceKingSet.contains(type)) {
                return EnlightenDetailContract.IEnlightenDetailPresenter.pieceKingSet;
            } else if (EnlightenDetailContract.IEnlightenDetailPresenter.pieceKnightSet.contains(type)) {
                return EnlightenDetailContract.IEnlightenDetailPresenter.pieceKnightSet;
            } else if (EnlightenDetailContract.IEnlightenDetailPresenter.piecePawnSet.contains(type)) {
                return EnlightenDetailContract.IEnlightenDetailPresenter.piecePawnSet;
            } else {
                // A type in none of the six sets ends the stream with this error, which reaches
                // subscribers of previousMission, nextMission or isFinalMission through onError.
                throw new IllegalArgumentException("canot parse current mission type!");
            }
        }
    }
}
