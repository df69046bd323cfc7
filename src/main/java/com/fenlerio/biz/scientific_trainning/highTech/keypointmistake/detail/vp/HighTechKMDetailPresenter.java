/*
 * Drives a detail screen that steps through a list of key-point mistake entries, one position at a
 * time. The list and starting index come from persistIntentExtras, and each load reads the entry
 * at currentPosition. deal turns that entry into a CurrentMissionStruct stored in the shared
 * CastleGameManager, and convertResponse turns it into the MissionInfo given to the view. Deleting
 * sends the entry's error id through the model, then shrinks the list, clamps the index and
 * reloads. Every subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.vp;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.scientific_trainning.castle.game.model.CastlePlayer;
import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.model.HighTechKMDetailModel;
import com.fenlerio.utils.StringUtils;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechDeleteResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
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

public class HighTechKMDetailPresenter implements IHighTechKMDetailContract.IHighTechKMDetailPresenter {
    private static final String TAG = "HighTechKMDetailPresenter";

    private HighTechKMDetailModel model;
    /**
     * Starts empty and is replaced by the caller's list in persistIntentExtras; deleteItem then
     * removes entries from that same list object.
     */
    private List<HighTechKeyPointResponse> mData;
    /**
     * Zero-based index into mData, shared by getGame, restart, deleteItem, deal and
     * convertResponse; each of these reads it when it runs.
     */
    private int currentPosition;
    private IHighTechKMDetailContract.IHighTechKMDetailView view;
    private CastleGameManager manager;
    /**
     * Holds every subscription made here so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Map keys under which parsePgn returns the human and computer move lists.
     */
    public static final String KEY_HUMAN = "human";
    public static final String KEY_PC = "pc";

    public HighTechKMDetailPresenter(IHighTechKMDetailContract.IHighTechKMDetailView view) {
        model = new HighTechKMDetailModel();
        this.view = view;
        // Registers this presenter with the view before the presenter is returned.
        view.setPresenter(this);
        manager = CastleGameManager.init();
        mData = new ArrayList<>();
    }

    @Override
    public void start() {
        // Requires persistIntentExtras to have run first: the list starts empty, so
        // mData.get(currentPosition) in getGame would throw.
        getGame();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void persistIntentExtras(List<HighTechKeyPointResponse> data, int currentPosition) {
        Log.d(TAG, "persistIntentExtras: " + data + " select pos: " + currentPosition);
        this.currentPosition = currentPosition;
        mData = data;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public List<HighTechKeyPointResponse> getData() {
        return mData;
    }

    /**
     * Deletes the entry at currentPosition on the server, then updates local state and the view;
     * any failure reaches deleteFailed with the error's message.
     */
    @Override
    public void deleteItem() {
        disposables.add(model.delete(String.valueOf(mData.get(currentPosition).getErrorId()))
                .map(new Function<HighTechDeleteResponse, HighTechDeleteResponse>() {
                    @Override
                    public HighTechDeleteResponse apply(HighTechDeleteResponse highTechDeleteResponse) throws Exception {
                        // A response whose status code is anything other than 200 is turned into
                        // an error. That error skips the local removal and goes to deleteFailed.
                        if (highTechDeleteResponse.getStatusCode() == 200) {
                            return highTechDeleteResponse;
                        }
                        throw new IllegalStateException(highTechDeleteResponse.getErrorMsg());
                    }
                })
                .doOnNext(new Consumer<HighTechDeleteResponse>() {
                    @Override
                    public void accept(HighTechDeleteResponse highTechDeleteResponse) throws Exception {
                        // When the deleted entry was the only one left, the list is not touched
                        // and the view is told everything is gone; no further load is made.
                        if (mData.size() == 1) {
                            view.onRemoveAll();
                        } else {
                            mData.remove(mData.get(currentPosition));
                            // Keeps the index in range after removing the last entry: with three
                            // entries and position 2, removal leaves size 2, so the position
                            // becomes 1 and getGame loads the new last entry.
                            if (currentPosition >= mData.size()) {
                                currentPosition--;
                            }
                            getGame();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HighTechDeleteResponse>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(HighTechDeleteResponse highTechDeleteResponse) throws Exception {
                        Log.d(TAG, "accept: 删除成功: " + highTechDeleteResponse);
                        view.deleteSucceed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 删除失败: " + throwable.getLocalizedMessage());
                        view.deleteFailed(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public CastleGameManager.CurrentMissionStruct getCurrMission() {
        return manager.getCurrentMissionStruct();
    }

    @Override
    public void getGame() {
        // Builds the current item's mission through deal and delivers a MissionInfo on the main
        // thread. Failures are logged and reported through getMissionFailed.
        disposables.add(Observable.just(mData.get(currentPosition))
                .compose(new ObservableTransformer<HighTechKeyPointResponse, HighTechKeyPointResponse>() {
                    @Override
                    public ObservableSource<HighTechKeyPointResponse> apply(Observable<HighTechKeyPointResponse> upstream) {
                        return  deal(upstream);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HighTechKeyPointResponse>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(HighTechKeyPointResponse response) throws Exception {
                        Log.d(TAG, "accept: getMission: " + response);
                        view.getMissionSucceed(convertResponse(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(Throwable throwable) throws Exception {
                        // 获取失败
                        Log.d(TAG, "accept: getGame: " + throwable.getLocalizedMessage());
                        view.getMissionFailed(throwable.getLocalizedMessage());
                    }
                }));
    }

    /**
     * 重新开始
     */
    @Override
    public void restart() {
        // Builds the same entry through deal as getGame does but reports to restartSucceed or
        // restartFailed. There is no observeOn step here, so the thread the callbacks run on is
        // set by the switchSchedulers at the end of deal.
        disposables.add(Observable.just(mData.get(currentPosition))
                .compose(new ObservableTransformer<HighTechKeyPointResponse, HighTechKeyPointResponse>() {
                    @Override
                    public ObservableSource<HighTechKeyPointResponse> apply(@NonNull Observable<HighTechKeyPointResponse> upstream) {
                        return  deal(upstream);
                    }
                })
                .subscribe(new Consumer<HighTechKeyPointResponse>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(HighTechKeyPointResponse response) throws Exception {
                        Log.d(TAG, "accept: restart: " + response);
                        view.restartSucceed(convertResponse(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: restart: " + throwable.getLocalizedMessage());
                        view.restartFailed(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public boolean isCurrentLastIndex() {
        // Lets the view decide whether nextMission may be called; for an empty list this compares
        // against -1.
        return currentPosition == mData.size() - 1;
    }

    @Override
    public boolean isCurrentFirstIndex() {
        return currentPosition == 0;
    }

    @Override
    public void previousMission() {
        // Does no bounds check; at position 0 the decrement makes getGame call mData.get(-1),
        // which throws, so callers check isCurrentFirstIndex first.
        currentPosition--;
        getGame();
    }

    @Override
    public void nextMission() {
        // Does no bounds check either; callers check isCurrentLastIndex before advancing.
        currentPosition++;
        getGame();
    }

    /**
     * Builds the mission state for one entry as side effects, then emits the same entry unchanged.
     * The first step fills a new CurrentMissionStruct and stores it in the manager. The second
     * step reads it back and, only for the consistency win condition, fills its move lists from
     * the PGN. Any exception thrown in these steps becomes an error for the subscriber.
     */
    private Observable<HighTechKeyPointResponse> deal(Observable<HighTechKeyPointResponse> observable) {
        return observable.compose(RxTransformer.<HighTechKeyPointResponse>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<HighTechKeyPointResponse>() {
                    @Override
                    public void accept(HighTechKeyPointResponse highTechKeyPointResponse) throws Exception {
                        CastleGameManager.CurrentMissionStruct currentMissionStruct = new CastleGameManager.CurrentMissionStruct();
                        // The mission number is the zero-based position, whereas convertResponse
                        // shows position + 1 in the title.
                        currentMissionStruct.setMissionNumber(getCurrentPosition());
                        currentMissionStruct.setMissionId(highTechKeyPointResponse.getId());
                        currentMissionStruct.setCurrSteps(1);
                        // A non-numeric steps string makes parseInt throw NumberFormatException,
                        // which reaches the caller's error consumer.
                        currentMissionStruct.setSteps(Integer.parseInt(highTechKeyPointResponse.getSteps()));
                        currentMissionStruct.setAlive(true);
                        // Move lists start empty; parsePgn replaces them only for consistency
                        // missions and only when parsing succeeds.
                        currentMissionStruct.setHumanMoveList(Collections.EMPTY_LIST);
                        currentMissionStruct.setComputerMoveList(Collections.EMPTY_LIST);
                        currentMissionStruct.setTime(0);
                        // Hand "0" maps to a white user; any other value, including an unexpected
                        // one, maps to black.
                        currentMissionStruct.setUserChessColor(highTechKeyPointResponse.getHand().equals("0") ? CastleGameManager.CurrentMissionStruct.UserChessColor.USER_WHITE : CastleGameManager.CurrentMissionStruct.UserChessColor.USER_BLACK);
                        CastleGameManager.CurrentMissionStruct.WinCondition winCondition;
                        if (highTechKeyPointResponse.getJudge().equals("0")) {
                            winCondition = CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE;
                        } else if (highTechKeyPointResponse.getJudge().equals("1")) {
                            winCondition = CastleGameManager.CurrentMissionStruct.WinCondition.CONSISTANCY;
                        } else {
                            // A judge value other than "0" or "1" aborts the load, and the view
                            // receives the failure message.
                            throw new IllegalArgumentException("解析胜利条件发生错误");
                        }
                        currentMissionStruct.setWinCondition(winCondition);
                        CastleGameManager.CurrentMissionStruct.MissionType type = null;
                        // Unlike the win condition, a type other than "1" or "0" is not an error:
                        // the mission type is simply left null.
                        if (highTechKeyPointResponse.getType().equals("1")) {
                            type = CastleGameManager.CurrentMissionStruct.MissionType.MULTI_STEP;
                        } else if (highTechKeyPointResponse.getType().equals("0")) {
                            type = CastleGameManager.CurrentMissionStruct.MissionType.ONE_STEP;
                        }
                        currentMissionStruct.setMissionType(type);
                        // Replaces the manager's current mission, which getCurrMission and the
                        // next doOnNext step then read.
                        manager.setCurrentMissionStruct(currentMissionStruct);
                    }
                })
                .doOnNext(new Consumer<HighTechKeyPointResponse>() {
                    @Override
                    public void accept(HighTechKeyPointResponse highTechKeyPointResponse) throws Exception {
                        if (manager.getCurrentMissionStruct().getWinCondition() != CastleGameManager.CurrentMissionStruct.WinCondition.CONSISTANCY) return; // 只在一致条件下解析
                        // parsePgn runs on the current thread and returns after the move lists
                        // are filled, before subscribers of deal receive the item.
                        parsePgn(highTechKeyPointResponse.getPgn());
                    }
                })
                .compose(RxTransformer.<HighTechKeyPointResponse>switchSchedulers());
    }

    /**
     * Splits the last line of a PGN text into alternating human and computer moves and writes them
     * into the manager's current mission. Parse errors are only logged, so the lists set in deal
     * stay empty.
     */
    private void parsePgn(String source) {
        Observable.just(source)
                .map(new Function<String, Map<String /*human or pc*/, List<String>>>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public Map<String, List<String>> apply(@NonNull String s) throws Exception {

                        // 将pgn最后一行拆分成人和pc的走子
                        List<String> humanMoveList = new ArrayList<>(10);
                        List<String> pcMoveList = new ArrayList<>(10);
                        String[] rows = s.split("\n");
                        // Only the final line is used, and its tokens are split on single spaces.
                        String[] moves = rows[rows.length - 1].split(" ");
                        Log.d(TAG, "apply: before split: " + Arrays.toString(moves));
                        for (int i = 0; i < moves.length; i++) {
                            String item = moves[i];
                            // Result tokens are dropped; since a result normally ends the line,
                            // skipping it leaves the parity of the earlier move indexes unchanged.
                            if (item.matches("1-0|0-1|1/2-1/2")) continue;
                            if (StringUtils.isStartWithNumber(item)) {
                                // When StringUtils.isStartWithNumber accepts a token, its first
                                // two characters are cut off, so "1.e4" becomes "e4".
                                item = item.substring(2).replace("", "");
                            }
                            // Removes any dots left over, so "10.e4", which becomes ".e4" after
                            // the cut, ends as "e4".
                            String result = item.replaceAll("\\.", "");
                            // Even token indexes go to the human and odd ones to the computer:
                            // "1.e4 e5 2.Nf3" gives human [e4, Nf3] and computer [e5].
                            if (i % 2 == 0) {
                                humanMoveList.add(result);
                            } else {
                                pcMoveList.add(result);
                            }
                        }
                        Map<String, List<String>> map = new ArrayMap<>();
                        map.put(KEY_HUMAN, humanMoveList);
                        map.put(KEY_PC, pcMoveList);
                        Log.d(TAG, "parse pgn map : " + map);
                        return map;
                    }
                })
                .subscribeOn(Schedulers.trampoline())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> stringListMap) throws Exception {
                        // Writes into the struct deal stored just before, since this runs
                        // synchronously inside deal's step.
                        manager.getCurrentMissionStruct().setHumanMoveList(stringListMap.get(KEY_HUMAN));
                        manager.getCurrentMissionStruct().setComputerMoveList(stringListMap.get(KEY_PC));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "error: parsePgn: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposes all pending delete and load subscriptions, so no view callback runs after this;
        // the container stays usable.
        disposables.clear();
    }

    /**
     * Builds the MissionInfo the view shows for the entry. The title joins the one-based number
     * and the name with no separator: position 2 and name "Fork" give "3Fork". Judge "1" selects a
     * two-player side and any other judge a single-player side, both chosen by hand, "0" meaning
     * white.
     */
    private MissionInfo convertResponse(HighTechKeyPointResponse response) {
        int missionNo = currentPosition + 1;
        String missionName = response.getName();
        MissionInfo info = new MissionInfo();
        info.setFen(response.getFen());
        info.setPgn(response.getPgn());
        // Like deal, this throws NumberFormatException for a non-numeric steps value; inside the
        // subscriber it is passed to the failure path.
        info.setSteps(Integer.parseInt(response.getSteps()));
        info.setTime(0);
        info.setTitle(missionNo + missionName);
        if (response.getJudge().equals("1")) {
            if (response.getHand().equals("0")) {
                info.setPlayer(CastlePlayer.TWO_PLAYERS_WHITE);
            } else {
                info.setPlayer(CastlePlayer.TWO_PLAYERS_BLACK);
            }
        } else {
            info.setPlayer(response.getHand().equals("0") ? CastlePlayer.PLAYER_WHITE : CastlePlayer.PLAYER_BLACK);
        }
        return info;
    }

}
