/*
 * Builds the shared mission record for one star question and tells the view whether that worked.
 * readIntentExtras stores the question, and start calls initMission, which emits that stored
 * question once on an io thread. It fills a fresh CurrentMissionStruct from the question's fen,
 * name, rel id, step count, hand and judge fields, then hands the struct to
 * HWQuestionDetailManager. For the CONSISTANCY win condition it then parses the question's pgn
 * into two move lists on that same struct. The outcome reaches the view through getMissionSucceed
 * or getMissionFailed, so readIntentExtras has to run before start.
 */
package com.fenlerio.biz.homework.star.question.detail.fragment.vp;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailManager;
import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailManager.CurrentMissionStruct;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.HWStarQDFragmentModel;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.biz.scientific_trainning.castle.game.model.CastlePlayer;
import com.fenlerio.utils.StringUtils;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HWStarQDFragmentPresentrer implements IHWStarQDFragmentContract.IHWStarQDFragmentPresenter {

    private static final String TAG = "HWStarQDFragmentPresent";
    /**
     * Keys of the map that parsePgn builds: one list for the side at even token positions, one for
     * the side at odd positions.
     */
    public static final String KEY_HUMAN = "human";
    public static final String KEY_PC = "pc";


    private IHWStarQDFragmentContract.IHWStarQDFragmentView view;
    /**
     * Holds the current mission struct: initMission writes it and getCurrMission reads it back.
     */
    private HWQuestionDetailManager manager = HWQuestionDetailManager.init();
    private HWStarQDFragmentModel model = new HWStarQDFragmentModel();

    private int currentIndex = -1;
    /**
     * Question set by readIntentExtras; initMission emits whatever this holds when it runs.
     */
    private HWQuestionStruct data;

    /**
     * Registers itself with the view, so the view can reach the presenter without building it.
     */
    public HWStarQDFragmentPresentrer(IHWStarQDFragmentContract.IHWStarQDFragmentView view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override public void start() {

        // start always loads index 0.
        initMission(0);

    }

    @Override public void onDestroy() {

    }

    @Override public HWQuestionDetailManager.CurrentMissionStruct getCurrMission() {
        return manager.getCurrentMissionStruct();
    }

    /**
     * Only stores the struct; nothing is read from it until initMission runs.
     */
    @Override public void readIntentExtras(HWQuestionStruct struct) {
        this.data = struct;
    }

    @Override public void initMission(int index) {

        Observable.create(new ObservableOnSubscribe<HWQuestionStruct>() {
            @Override public void subscribe(@NonNull ObservableEmitter<HWQuestionStruct> emitter) throws Exception {
                    emitter.onNext(data);
            }
        }).subscribeOn(Schedulers.io())
                //  把数据转化为bean类
                .doOnNext(new Consumer<HWQuestionStruct>() {
                    @SuppressLint("CheckResult")
                    @Override public void accept(HWQuestionStruct dataBean) throws Exception {
                        // A new struct is built on every call and replaces the manager's previous
                        // one, with fixed values: result 1, mission number and id 1, current step
                        // 1, time 0, alive, and empty move lists.
                        CurrentMissionStruct currentMission = new CurrentMissionStruct();
                        currentMission.setFen(dataBean.getFen());
                        currentMission.setResult(1);
                        currentMission.setMissionName(dataBean.getName());
                        currentMission.setMissionNumber(1);
                        currentMission.setMissionId(1);
                        currentMission.setRelId(dataBean.getRel_id());
                        currentMission.setCurrSteps(1);
                        // A steps value that is not an integer, such as "", throws
                        // NumberFormatException here, and the failure callback below receives it.
                        currentMission.setSteps(Integer.parseInt(dataBean.getSteps()));
                        currentMission.setAlive(true);
                        currentMission.setHumanMoveList(Collections.EMPTY_LIST);
                        currentMission.setComputerMoveList(Collections.EMPTY_LIST);
                        currentMission.setTime(0);

                        CurrentMissionStruct.UserChessColor userChessColor;

                        // Only hand "0" gives the white side; any other value, such as "1", gives
                        // black.
                        if (dataBean.getHand().equals("0")){
                            userChessColor = CurrentMissionStruct.UserChessColor.USER_WHITE;
                        } else {
                            userChessColor = CurrentMissionStruct.UserChessColor.USER_BLACK;
                        }

                        currentMission.setUserChessColor(userChessColor);

                        CurrentMissionStruct.WinCondition winCondition ;

                        // judge "0" means checkmate and "1" means consistency; any other value
                        // throws, so the view gets getMissionFailed with this message.
                        if (dataBean.getJudge().equals("0")){
                            winCondition = CurrentMissionStruct.WinCondition.CHECK_MATE;
                        } else if (dataBean.getJudge().equals("1")){
                            winCondition = CurrentMissionStruct.WinCondition.CONSISTANCY;
                        } else {
                            throw new IllegalArgumentException("解析胜利条件发生错误");
                        }

                        currentMission.setWinCondition(winCondition);
                        // Every star question is set up as a multi-step mission.
                        currentMission.setMissionType(CurrentMissionStruct.MissionType.MULTI_STEP);

                        CastlePlayer player;

                        // The player combines both fields. For example, judge "1" with hand "0"
                        // gives TWO_PLAYERS_WHITE, and judge "0" with hand "1" gives PLAYER_BLACK.
                        if (dataBean.getJudge().equals("1")){
                            if (dataBean.getHand().equals("0")){
                                player = CastlePlayer.TWO_PLAYERS_WHITE;
                            } else {
                                player = CastlePlayer.TWO_PLAYERS_BLACK;
                            }
                        } else {
                            if (dataBean.getHand().equals("0")){
                                player = CastlePlayer.PLAYER_WHITE;
                            } else {
                                player = CastlePlayer.PLAYER_BLACK;
                            }
                        }

                        currentMission.setCastlePlayer(player);

                        //  刷新currentMission
                        manager.setCurrentMissionStruct(currentMission);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<HWQuestionStruct>() {
                    @Override public void accept(HWQuestionStruct dataBean) throws Exception {

                        // Only consistency missions need the expected moves; checkmate missions
                        // keep the empty lists set above.
                        if (manager.getCurrentMissionStruct().getWinCondition() !=
                                CurrentMissionStruct.WinCondition.CONSISTANCY){
                                    return;
                        }

                                // parsePgn runs its own chain on the io scheduler and waits for it.
                                // The move lists are written to the manager's struct before this
                                // chain goes on to getMissionSucceed.
                                parsePgn(dataBean.getPgn());


                    }
                })
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Consumer<HWQuestionStruct>() {
                    @Override public void accept(HWQuestionStruct dataBean) throws Exception {
                        // The success callback carries no data; the view reads the mission through
                        // getCurrMission.
                        view.getMissionSucceed();
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown in the steps above ends up here, for example an
                        // unknown judge or a non-numeric step count.
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        view.getMissionFailed(throwable.getLocalizedMessage());
                    }
                });
    }

    @Override public int getCurrentIndex() {

        return currentIndex;
    }







    /**
     * Reads the moves from the pgn's last line and writes them onto the struct that the manager
     * holds. The last line is split on single spaces, and tokens alternate between the human list
     * (even positions) and the computer list (odd positions). For example, "1.e4 e5 2.Nf3 Nc6"
     * gives human [e4, Nf3] and computer [e5, Nc6], provided StringUtils.isStartWithNumber accepts
     * the numbered tokens. Two spaces in a row make an empty token, which takes a slot and shifts
     * the parity. blockingSubscribe makes the caller wait until the lists are written.
     */
    private void parsePgn(String string) {

        Observable.just(string)
                .map(new Function<String, Map<String, List<String>>>() {
                    @Override
                    public Map<String, List<String>> apply(@NonNull String string)
                            throws Exception {
                        List<String> humanList = new ArrayList<>(10);
                        List<String> computerList = new ArrayList<>(10);

                        //  get last line of pgn
                        String[] lines = string.split("\n");
                        // String.split drops trailing empty strings, so a pgn that ends in "\n"
                        // still yields its last non-empty line.
                        String lastLine = lines[lines.length - 1];

                        Log.d(TAG, "before split pgn:  " + Arrays.toString(lines));

                        String[] tokens = lastLine.split(" ");
                        Log.d(TAG, "apply: before split: " + Arrays.toString(tokens));

                        for (int i = 0; i < tokens.length; i++) {

                            String item = tokens[i];
                            //  把开头单数的标记干掉
                            if (StringUtils.isStartWithNumber(item)) {
                                // Removes the first two characters. For "10.e4" that leaves ".e4",
                                // and the dot removal below turns it into "e4".
                                item = item.substring(2).replace("", "");
                            }
                            //  干掉字符串中所有的点
                            item = item.replaceAll("\\.", "");

                            //  分类
                            if (i % 2 == 0) {
                                //  放入human
                                humanList.add(item);
                            } else {
                                //  放入computer
                                computerList.add(item);
                            }
                        }

                        //  put into a map
                        Map<String, List<String>> map = new ArrayMap<>();
                        // androidx ArrayMap is used as a small map with two entries.
                        map.put(KEY_HUMAN, humanList);
                        map.put(KEY_PC, computerList);

                        Log.d(TAG, "parse pgn map : " + map);

                        return map;

                    }
                })
                .subscribeOn(Schedulers.io())
                .blockingSubscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> map) throws Exception {
                        // refresh current mission info
                        manager.getCurrentMissionStruct()
                                .setHumanMoveList(map.get(KEY_HUMAN));
                        // Writes onto the struct stored by the first doOnNext, so this has to run
                        // after that step.
                        manager.getCurrentMissionStruct()
                                .setComputerMoveList(map.get(KEY_PC));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Parse errors are only logged; the outer chain still reports success,
                        // with the move lists left empty.
                        Log.d(TAG, "error: parsePgn: " + throwable.getLocalizedMessage());
                    }
                });

    }



    //  parsePgnLastLine 返回pgn的最后一行
    private static String parsePgnLastLine(String pgn) {
        String[] pgnSplit = pgn.split("\n");
        return pgnSplit[pgnSplit.length-1];
    }

}
