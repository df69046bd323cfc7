/*
 * Runs the castle chess-puzzle game between the view and CastleGameModel: a mission response is
 * checked, turned by deal into a CurrentMissionStruct stored in CastleGameManager, optionally
 * split into human and computer move lists, and then handed to the view as a MissionInfo. The
 * manager also holds the PropsStruct counters (time, skip, heart), which resetTime, skipMission
 * and revive decrement after checking they are above zero. start() must run before anything else
 * because it creates the manager that the other methods dereference, and onDestroy clears the
 * subscriptions in mDisposables and drops the manager. mCurrMissionResponse keeps the last parsed
 * response so revive can replay it and missionCorrect can report its id.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.scientific_trainning.castle.game.model.CastleGameModel;
import com.fenlerio.biz.scientific_trainning.castle.game.model.CastlePlayer;
import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager.CurrentMissionStruct;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager.CurrentMissionStruct.WinCondition;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager.PropsStruct;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleGiveupResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleMissionClearedResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleMissionResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CastleGamePresenter implements CastleGameContract.ICastleGamePresenter {

    private static final String TAG = "CastleGamePresenter";
    /**
     * Map keys under which parsePgn returns the human and computer move lists.
     */
    public static final String KEY_HUMAN = "human";
    public static final String KEY_PC = "pc";
    /**
     * Toast text shown whenever a prop counter is zero or below.
     */
    private static final String PROPS_DEPLETE = "道具已用完";

    private CastleGameModel model = new CastleGameModel();

    private CastleGameContract.ICastleGameView view;
    private CastleGameManager manager;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Last response that passed through deal; revive replays it and missionCorrect reads its id,
     * so both need a mission to have loaded first.
     */
    private CastleMissionResponse mCurrMissionResponse;

    /**
     * FROM_NET marks a freshly fetched mission and is the only case that shows the special-event
     * notice; REVIVE rebuilds the same mission without it.
     */
    private enum MissionInitType {
        FROM_NET, REVIVE
    }

    public CastleGamePresenter(CastleGameContract.ICastleGameView view) {
        this.view = view;
        // Registers this presenter with the view so the view can call back into it.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The manager must exist before getMission, because deal stores the parsed mission into
        // it.
        manager = CastleGameManager.init();
        getMission(1);
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the mission, skip, revive, clear and PGN subscriptions added here, so
        // their callbacks no longer reach the view.
        mDisposables.clear();
        manager = null;
    }

    @Override
    public void getMission(int num) {
        mDisposables.add(model.getMission(num)
                .subscribeOn(Schedulers.io())
                .map(new Function<CastleMissionResponse, CastleMissionResponse>() {
                    @Override
                    public CastleMissionResponse apply(@NonNull CastleMissionResponse castleMissionResponse) throws Exception {
                        // Any status other than 200 becomes an error carrying the server's
                        // message, which MissionFailConsumer passes to view.getMissionFailed.
                        if (castleMissionResponse.getStatus_code() != 200) throw new IllegalArgumentException(castleMissionResponse.getError_msg());
                        return castleMissionResponse;
                    }
                })
                .compose(new ObservableTransformer<CastleMissionResponse, CastleMissionResponse>() {
                    @Override
                    public ObservableSource<CastleMissionResponse> apply(@NonNull Observable<CastleMissionResponse> upstream) {
                        // FROM_NET lets deal show the special-event notice for this freshly
                        // fetched mission.
                        return deal(upstream, num, MissionInitType.FROM_NET);
                    }

                })
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new GetMissionSuccessConsumer(), new MissionFailConsumer()));
    }

    /**
     * 获得到关卡的解析过程
     * @param upstream 关卡信息
     */
    private Observable<CastleMissionResponse> deal(Observable<CastleMissionResponse> upstream,
                                                   final int num,
                                                   final MissionInitType initType) {

        // Three side-effect steps run in order on each response: the special-event notice,
        // building the CurrentMissionStruct, then PGN parsing; an exception in any step ends the
        // stream in the subscriber's error consumer.
        return upstream
                .compose(RxTransformer.<CastleMissionResponse>switchSchedulers())
                .doOnNext(new Consumer<CastleMissionResponse>() {
                    @Override
                    public void accept(CastleMissionResponse mission) throws Exception {
                        // Revive replays a mission the player has already seen, so the notice is
                        // only shown for a net fetch.
                        if (initType != MissionInitType.FROM_NET) {
                            return;
                        }

                        if (mission.getCheckpoint_type() == 0){
                            //特殊关卡
                            int start_index = mission.getStart_index();
                            int end_index = mission.getEnd_index();
                            // Builds the range label, e.g. start 11 and end 20 give "11 - 20关".
                            String missionRegion = start_index + " - " + end_index + "关";
                            view.specialEventNotice(missionRegion, mission.getDes());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<CastleMissionResponse>() {
                    @Override
                    public void accept(CastleMissionResponse mission) throws Exception {
                        //重开需要使用
                        mCurrMissionResponse = mission;
                        //数据  当前的，保存到manager里
                        CurrentMissionStruct currMissionStruct = new CurrentMissionStruct();
                        currMissionStruct.setMissionNumber(num);
                        currMissionStruct.setMissionId(mission.getId());
                        // Every load, including a revive, restarts at step 1 with the player alive
                        // and no moves recorded.
                        currMissionStruct.setCurrSteps(1);
                        // steps arrives as a string; a non-numeric value throws
                        // NumberFormatException and the stream ends in the error consumer.
                        currMissionStruct.setSteps(Integer.parseInt(mission.getSteps()));
                        currMissionStruct.setAlive(true);
                        // Start as empty lists; parsePgn replaces them only for CONSISTANCY
                        // missions.
                        currMissionStruct.setHumanMoveList(Collections.<String>emptyList());
                        currMissionStruct.setComputerMoveList(Collections.<String>emptyList());
                        currMissionStruct.setTime(mission.getTime());
                        //0白走 1黑走
                        currMissionStruct.setUserChessColor(
                                mission.getHand().equals("0") ?
                                        CurrentMissionStruct.UserChessColor.USER_WHITE :
                                        CurrentMissionStruct.UserChessColor.USER_BLACK);
                        //解析 win judge: WinCondition
                        //0: 将军胜利  1: 棋型赢
                        WinCondition winCondition;
                        // Only "0" and "1" are valid judge values; any other value throws, failing
                        // the whole load.
                        if (mission.getJudge().equals("0")) {
                            winCondition = WinCondition.CHECK_MATE;
                        } else if (mission.getJudge().equals("1")) {
                            winCondition = WinCondition.CONSISTANCY;
                        } else {
                            throw new IllegalArgumentException("解析胜利条件发生错误");
                        }
                        currMissionStruct.setWinCondition(winCondition);
                        CurrentMissionStruct.MissionType missionType = null;
                        // Types other than "1" and "0" leave missionType null.
                        if (mission.getType().equals("1")) {
                            missionType = CurrentMissionStruct.MissionType.MULTI_STEP;
                        } else if (mission.getType().equals("0")) {
                            missionType = CurrentMissionStruct.MissionType.ONE_STEP;
                        }
                        currMissionStruct.setMissionType(missionType);
                        // Replaces the previous mission's struct, which the PGN step below reads.
                        manager.setCurrentMissionStruct(currMissionStruct);
                    }
                })
                .doOnNext(new Consumer<CastleMissionResponse>() {
                    @Override
                    public void accept(CastleMissionResponse mission) throws Exception {
                        //返回人与电脑各自走法
                        WinCondition condition = manager.getCurrentMissionStruct().getWinCondition();
                        //不是连续性，直接结束
                        if (condition != WinCondition.CONSISTANCY) return ;
                        // parsePgn subscribes separately on the io scheduler, so the move lists
                        // may be set after this chain has moved on to the success consumer.
                        parsePgn(mission.getPgn());
                    }
                })
                .compose(RxTransformer.<CastleMissionResponse>switchSchedulers())
                ;
    }

    /**
     * 解析pgn
     */
    private void parsePgn(String pgn) {
        // Splits the PGN into alternating human and computer moves and writes them into the
        // current mission struct.
        mDisposables.add(Observable.just(pgn)
                .map(new Function<String, Map<String, List<String>>>() {
                    @Override
                    public Map<String, List<String>> apply(@NonNull String pgn) throws Exception {
                        List<String> humanMoveList = new ArrayList<>(10);
                        List<String> pcMoveList = new ArrayList<>(10);
                        String[] rows = pgn.split("\n");
                        // Only the last line is used as the move text, e.g. after the header lines
                        // of a PGN.
                        String pgnStr = rows[rows.length - 1];
                        String[] moves = pgnStr.split(" ");
                        Log.d(TAG, "apply: before split: " + Arrays.toString(moves));
                        for (int i = 0; i < moves.length; i++) {
                            String item = moves[i];
                            // Drops the first two characters of a token that starts with a number,
                            // e.g. "1.e4" becomes "e4"; for "10.Qh5" this leaves ".Qh5", and the
                            // dot removal below turns it into "Qh5".
                            if (StringUtils.isStartWithNumber(item)) {
                                item = item.substring(2).replace("", "");
                            }
                            item = item.replaceAll("\\.", "");
                            // Even positions go to the human and odd positions to the computer,
                            // e.g. "1.e4 e5 2.Nf3 Nc6" gives human [e4, Nf3] and pc [e5, Nc6].
                            if (i % 2 == 0) {
                                humanMoveList.add(item);
                            } else {
                                pcMoveList.add(item);
                            }
                        }
                        Map<String, List<String>> map = new ArrayMap<>();
                        map.put(KEY_HUMAN, humanMoveList);
                        map.put(KEY_PC, pcMoveList);
                        Log.d(TAG, "parse pgn map : " + map);
                        return map;
                    }
                })

                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> map) throws Exception {

                        manager.getCurrentMissionStruct().setHumanMoveList(map.get(KEY_HUMAN));
                        manager.getCurrentMissionStruct().setComputerMoveList(map.get(KEY_PC));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A parse error is only logged, so the move lists stay empty.
                        Log.d(TAG, "error: parsePgn: " + throwable.getLocalizedMessage());
                    }
                }));
    }



    @Override
    public void resetTime() {
        // Reads the remaining time props and decrements them only when at least one is left, e.g.
        // 3 becomes 2 and the view gets 2.
        Single.just(manager.getPropsStruct().getTime())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer integer) throws Exception {
                        // A count of zero or below throws, which routes to the depletion toast
                        // instead of the view.
                        if (integer <= 0) {
                            throw new IllegalArgumentException("重置时间已用尽");
                        }
                        return integer;
                    }
                })
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer integer) throws Exception {
                        manager.getPropsStruct().setTime(integer - 1);
                        return manager.getPropsStruct().getTime();
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        view.resetTimeSucceed(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in this chain, not only depletion, shows the depletion text.
                        Toast.makeText(BaseApplication.getContext(), PROPS_DEPLETE, Toast.LENGTH_SHORT).show();
                    }
                })
        ;

    }

    @Override
    public void skipMission() {
        final int skips = manager.getPropsStruct().getSkip();
        // With no skips left, only a toast is shown and the server is not called.
        if (skips <= 0 ) {
            Toast.makeText(BaseApplication.getContext(), PROPS_DEPLETE, Toast.LENGTH_SHORT).show();
        } else {
            // Reports the current mission as cleared on the server, then moves on to the next
            // mission number.
            mDisposables.add(model.missionCleared(manager.getCurrentMissionStruct().getMissionId(), model.readRole().getRoleId()
                    , manager.getCurrentMissionStruct().getMissionNumber())
                    .doOnNext(new Consumer<CastleMissionClearedResponse>() {
                        @Override
                        public void accept(CastleMissionClearedResponse castleMissionClearedResponse) throws Exception {
                            // Decrements from the count read before the request, and only after
                            // the server replies, so a failed request leaves the count unchanged.
                            manager.getPropsStruct().setSkip(skips - 1);
                        }
                    })
                    .subscribe(new Consumer<CastleMissionClearedResponse>() {
                        @Override
                        public void accept(CastleMissionClearedResponse castleMissionClearedResponse) throws Exception {
                            Log.d(TAG, "skip: accept:  " + castleMissionClearedResponse);
                            view.skipSucceed(manager.getPropsStruct().getSkip());
                            // Loads the mission after the one that was skipped, e.g. mission 4
                            // moves to 5.
                            getMission(manager.getCurrentMissionStruct().getMissionNumber() + 1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "skip error: " + throwable.getLocalizedMessage());
                            // The failure toast carries the error message, and the skip count is
                            // not touched.
                            Toast.makeText(BaseApplication.getContext(), "跳关失败: " + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }))
            ;
        }
    }

    @Override
    public void revive() {
        final int heart = manager.getPropsStruct().getHeart();
        // With no hearts left, only a toast is shown.
        if (heart <= 0) Toast.makeText(BaseApplication.getContext(), PROPS_DEPLETE, Toast.LENGTH_SHORT).show();
        else {
            mDisposables.add(Observable.just(mCurrMissionResponse)
                    .compose(new ObservableTransformer<CastleMissionResponse, CastleMissionResponse>() {
                        @Override
                        public ObservableSource<CastleMissionResponse> apply(@NonNull Observable<CastleMissionResponse> upstream) {
                            // Replays the saved response through deal as REVIVE, which rebuilds a
                            // fresh struct for the same mission number without the special-event
                            // notice.
                            return deal(upstream, manager.getCurrentMissionStruct().getMissionNumber(), MissionInitType.REVIVE);
                        }
                    })
                    .doOnNext(new Consumer<CastleMissionResponse>() {
                        @Override
                        public void accept(CastleMissionResponse castleMissionResponse) throws Exception {
                            // The heart is only spent once the replay has rebuilt the struct
                            // without error.
                            manager.getPropsStruct().setHeart(heart - 1);
                        }
                    })
                    .subscribe(new ReviveSuccessConsumer(), new MissionFailConsumer()))
                    ;
        }
    }

    @Override
    public void missionCorrect() {
        // Reports the mission cleared using the saved response's id, the same value deal stored as
        // missionId.
        mDisposables.add(model.missionCleared(mCurrMissionResponse.getId(), model.readRole().getRoleId(), manager.getCurrentMissionStruct().getMissionNumber())
                .subscribe(new Consumer<CastleMissionClearedResponse>() {
                    @Override
                    public void accept(CastleMissionClearedResponse response) throws Exception {
                        // Success loads the next mission; an error is only logged, so the game
                        // stays on the current mission.
                        getMission(manager.getCurrentMissionStruct().getMissionNumber() + 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "error: onMissionCorrect " + throwable.getLocalizedMessage());
                    }
                }))
        ;

    }

    @Override
    public void missionGiveup() {
        // The give-up request identifies the player by user and school id plus the current mission
        // number as a string.
        UserEntity user = model.readUser();
        final String userId = user.getUserId();
        String schoolId = user.getSchoolId();

        model.missionGiveup(
                userId,
                schoolId, String.valueOf(manager.getCurrentMissionStruct().getMissionNumber()))
                .subscribe(new Consumer<CastleGiveupResponse>() {
                    @Override
                    public void accept(CastleGiveupResponse response) throws Exception {
                        Log.d(TAG, "accept: 放弃: " + response);
                        // The view is told only on success; errors are only logged.
                        view.giveupSucceed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "error: 放弃: " + throwable.getLocalizedMessage());
                    }
                })
        ;
    }

    @Override
    public void missionEnd() {
        // Sends the number one below the current mission, e.g. on mission 5 it reports 4, and
        // passes the server's response to view.missionEnd.
        model.missionGiveup(
                model.readUser().getUserId(),
                model.readUser().getSchoolId(), String.valueOf(manager.getCurrentMissionStruct().getMissionNumber() - 1))
        .subscribe(new Consumer<CastleGiveupResponse>() {
            @Override
            public void accept(CastleGiveupResponse response) throws Exception {
                Log.d(TAG, "missionEnd: " + response);
                view.missionEnd(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "missionEnd: error: " + throwable.getLocalizedMessage());
            }
        })
        ;
    }

    @Override
    public CurrentMissionStruct getCurrMission() {
        // Both getters return the manager's objects directly, so the caller sees and changes the
        // same state this presenter uses.
        return manager.getCurrentMissionStruct();
    }

    @Override
    public PropsStruct getProps() {
        return manager.getPropsStruct();
    }

    @Override
    public boolean  propsDeplete() {
        PropsStruct props = manager.getPropsStruct();
        Log.d(TAG, "propsDeplete: heart: " + props.getHeart() + " time: " + props.getTime() + " skip: " + props.getSkip());
        // Time props are ignored: the player counts as out of props only when both hearts and
        // skips are zero or below.
        return props.getHeart() <= 0 && props.getSkip() <= 0;
    }

    /**
     * Turns a fetched response into a MissionInfo for view.getMissionSucceed, titled like "第3关 白先
     * " plus the mission name.
     */
    private class GetMissionSuccessConsumer implements Consumer<CastleMissionResponse> {

        @Override
        public void accept(CastleMissionResponse response) throws Exception {
            Log.d(TAG, "accept: getMission: " + response);

            String title = "第" + manager.getCurrentMissionStruct().getMissionNumber() + "关 "
                    + (response.getHand().equals("0") ? "白先 " : "黑先 ") +
                    response.getName();
            MissionInfo missionInfo = new MissionInfo();
            missionInfo.setFen(response.getFen());
            missionInfo.setPgn(response.getPgn());
            // steps is parsed again here, with the same NumberFormatException risk as in deal.
            missionInfo.setSteps(Integer.parseInt(response.getSteps()));
            missionInfo.setTime(response.getTime());
            missionInfo.setTitle(title);
            //模式
            if(response.getJudge().equals("1")) {
                if (response.getHand().equals("0")) {
                    missionInfo.setPlayer(CastlePlayer.TWO_PLAYERS_WHITE);
                } else {
                    missionInfo.setPlayer(CastlePlayer.TWO_PLAYERS_BLACK);
                }
            } else {
                missionInfo.setPlayer(response.getHand().equals("0") ? CastlePlayer.PLAYER_WHITE : CastlePlayer.PLAYER_BLACK);
            }


            view.getMissionSucceed(missionInfo);
        }
    }

    /**
     * Same MissionInfo building as GetMissionSuccessConsumer, except the view is told through
     * reviveSucceed together with the remaining hearts.
     */
    private class ReviveSuccessConsumer implements Consumer<CastleMissionResponse> {

        @Override
        public void accept(CastleMissionResponse response) throws Exception {
            Log.d(TAG, "accept: getMission: " + response);

            String title = "第" + manager.getCurrentMissionStruct().getMissionNumber() + "关 "
                    + (response.getHand().equals("0") ? "白先 " : "黑先 ") +
                    response.getName();
            MissionInfo missionInfo = new MissionInfo();
            missionInfo.setFen(response.getFen());
            missionInfo.setPgn(response.getPgn());
            missionInfo.setSteps(Integer.parseInt(response.getSteps()));
            missionInfo.setTime(response.getTime());
            missionInfo.setTitle(title);
            //模式
            if(response.getJudge().equals("1")) {
                if (response.getHand().equals("0")) {
                    missionInfo.setPlayer(CastlePlayer.TWO_PLAYERS_WHITE);
                } else {
                    missionInfo.setPlayer(CastlePlayer.TWO_PLAYERS_BLACK);
                }
            } else {
                missionInfo.setPlayer(response.getHand().equals("0") ? CastlePlayer.PLAYER_WHITE : CastlePlayer.PLAYER_BLACK);
            }

            // The heart count read here has already been decremented by revive.
            view.reviveSucceed(manager.getPropsStruct().getHeart(), missionInfo);
        }
    }

    /**
     * Shared error path for both getMission and revive, passing the error message to the view.
     */
    private class MissionFailConsumer implements Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) throws Exception {
            Log.d(TAG, "accept: getMission error: " + throwable.getLocalizedMessage());
            view.getMissionFailed(throwable.getLocalizedMessage());
        }
    }
}
