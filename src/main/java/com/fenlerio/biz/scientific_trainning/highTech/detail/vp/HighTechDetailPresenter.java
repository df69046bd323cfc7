/*
 * Runs one training mission screen: it loads a mission by number from the model, turns the
 * response into a fresh CastleGameManager.CurrentMissionStruct, and hands the view a MissionInfo
 * to draw. getGame and restart share the deal pipeline, so a network load and a replay of the
 * saved response rebuild the same state. Two timers run side by side: the session timer stores
 * elapsed seconds in totalTime, which quitGame reports, and the per-mission count-up in
 * compositeDisposable feeds the timer text and currentUsedTime. readIntentExtras hands the intent
 * values to the model before start reads the mission number back from it. sendMissionResult and
 * starMission read mCurrMissionResponse, so a mission must have loaded first.
 */
package com.fenlerio.biz.scientific_trainning.highTech.detail.vp;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.scientific_trainning.castle.game.model.CastlePlayer;
import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager;
import com.fenlerio.biz.scientific_trainning.highTech.detail.model.HighTechDetailModel;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechDetailResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechQuitResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechResultResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechStarResponse;
import com.jaltavel.component_base.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class HighTechDetailPresenter implements IHighTechDetailContract.IHighTechDetailPresenter {

    private static final String TAG = "HighTechDetailPresenter";
    /**
     * Holds only the per-mission count-up subscriptions from initCountDown, so stopCountDown can
     * end that timer without touching the session timer or a pending load.
     */
    private CompositeDisposable compositeDisposable;
    private IHighTechDetailContract.IHighTechDetailView view;
    private HighTechDetailModel model = new HighTechDetailModel();
    private CastleGameManager manager;
    /**
     * Set in startTimer's onSubscribe; quitGame and onDestroy dispose it to stop the session
     * clock.
     */
    private Disposable totalDisposable;
    /**
     * Seconds since startTimer subscribed; interval emits 0 at once and then 1, 2, ..., so after
     * about 90 seconds this holds 90.
     */
    private long totalTime;
    /**
     * Wall-clock milliseconds taken when the count-up starts; sendMissionResult formats it as the
     * attempt's start date.
     */
    private long currentStartTime;
    /**
     * Seconds shown on the current count-up, sent as the attempt duration by sendMissionResult.
     */
    private long currentUsedTime;
    /**
     * Last response that passed through deal; it supplies the ids for result and star requests and
     * is the data saved to and replayed from the Bundle.
     */
    private HighTechDetailResponse mCurrMissionResponse;
    /**
     * The one mission load in flight, kept so a new load can cancel the old one.
     */
    private Disposable gameDisposable;
    private static final String KEY_SAVE_INSTANCE = "key_save_instance";
    public static final String KEY_HUMAN = "human";
    public static final String KEY_PC = "pc";

    public HighTechDetailPresenter(IHighTechDetailContract.IHighTechDetailView view) {
        this.view = view;
        // Registers this presenter with the view so the view can call back into it.
        view.setPresenter(this);
        compositeDisposable = new CompositeDisposable();
        totalTime = 0;
    }

    @Override
    public void start() {
        manager = CastleGameManager.init();
        // The mission number has to be on the struct before getGame, which reads it to pick the
        // request.
        manager.getCurrentMissionStruct().setMissionNumber(model.getSerialNumber());
        getGame();
        // The session timer starts together with the first load and keeps running across mission
        // changes until quitGame or onDestroy.
        startTimer();
    }

    @Override
    public void onDestroy() {
        // Clearing ends the count-up. Disposing the load stops a late response from reaching a
        // view that is going away.
        compositeDisposable.clear();
        if (gameDisposable != null) {
            gameDisposable.dispose();
        }
        totalDisposable.dispose();
    }

    @Override
    public void readIntentExtras(@Nonnull int serialNumber, @Nonnull int tableCode, @Nonnull int topicCode, @Nonnull int chapter) {
        Log.d(TAG, "readIntentExtras: serial: " + serialNumber + " tableCode: " +
                tableCode + " topicCode: " + topicCode + " chapter: " + chapter);
        // The model keeps these values; start later takes the first mission number from
        // model.getSerialNumber().
        model.persistExtraData(serialNumber, tableCode, topicCode, chapter);
    }

    @Override
    public void startTimer() {
        // No scheduler switch is needed: onNext only stores the tick and never touches the view,
        // so it can run on RxJava's default computation thread for interval.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        totalDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        totalTime = aLong;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public CastleGameManager.CurrentMissionStruct getCurrMission() {
        return manager.getCurrentMissionStruct();
    }

    @Override
    public void getGame() {
        // Cancels the previous load, so a slow response for an earlier mission can't overwrite the
        // struct after the user has moved on.
        if (gameDisposable != null) {
            gameDisposable.dispose();
        }
        gameDisposable = model.gameDetail(manager.getCurrentMissionStruct().getMissionNumber())
                .map(new Function<HighTechDetailResponse, HighTechDetailResponse>() {
                    @Override
                    public HighTechDetailResponse apply(HighTechDetailResponse response) throws Exception {
                        // A non-200 status becomes an error, so MissionFailConsumer gets this
                        // message and no struct is built.
                        if (response.getStatus() == 200) {
                            return response;
                        } else {
                            throw new IllegalStateException("读取关卡发生错误");
                        }
                    }
                })
                .compose(new ObservableTransformer<HighTechDetailResponse, HighTechDetailResponse>() {
                    @Override
                    public ObservableSource<HighTechDetailResponse> apply(Observable<HighTechDetailResponse> upstream) {
                        return deal(upstream);
                    }
                })
                .subscribe(new GetMissionSuccessConsumer(), new MissionFailConsumer());
    }

    @Override
    public void quitGame() {
        // The session timer stops before the request, so the totalTime sent here no longer
        // changes.
        totalDisposable.dispose();
        model.quitGame(totalTime, manager.getCurrentMissionStruct().getMissionNumber())
                .subscribe(new Consumer<HighTechQuitResponse>() {
                    @Override
                    public void accept(HighTechQuitResponse highTechQuitResponse) throws Exception {
                        Log.d(TAG, "accept: " + highTechQuitResponse);
                        view.quitGameSucceed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        view.quitGameFailed();
                    }
                });
    }

    @Override
    public void sendMissionResult(HighTechDetailModel.HighTechMissionResult result) {
        // Ids come from the loaded mission response. The duration is the count-up's seconds, the
        // start date comes from initCountDown's timestamp, and the end date is the current time.
        // The outcome is only logged; the view is not told.
        model.sendResult(String.valueOf(mCurrMissionResponse.getId()), String.valueOf(mCurrMissionResponse.getExercisesId()),
                String.valueOf(mCurrMissionResponse.getExercisesRelId()), result, currentUsedTime,
                TimeUtils.getStringDate(currentStartTime), TimeUtils.getStringDate(System.currentTimeMillis()))
                .subscribe(new Consumer<HighTechResultResponse>() {
                    @Override
                    public void accept(HighTechResultResponse highTechResultResponse) throws Exception {
                        Log.d(TAG, "accept: 发送习题结果成功: " + highTechResultResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 发送习题结果失败: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void starMission(int mark) {
        model.starMission(mark, mCurrMissionResponse.getExercisesId())
                .map(new Function<HighTechStarResponse, HighTechStarResponse>() {
                    @Override
                    public HighTechStarResponse apply(HighTechStarResponse highTechStarResponse) throws Exception {
                        // This response reports its code in getStatusCode, not getStatus as the
                        // mission response does. The error message is logged nowhere, and on any
                        // failure the view only gets starFailed.
                        if (highTechStarResponse.getStatusCode() == 200) {
                            return highTechStarResponse;
                        } else {
                            throw new IllegalArgumentException(highTechStarResponse.getErrorMsg());
                        }
                    }
                })
                .subscribe(new Consumer<HighTechStarResponse>() {
                    @Override
                    public void accept(HighTechStarResponse highTechStarResponse) throws Exception {
                        Log.d(TAG, "accept: 添加重点题成功");
                        view.starSucceed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 添加重点题失败");
                        view.starFailed();
                    }
                });
    }

    @Override
    public void restart() {
        // Replays the stored response instead of fetching it again. deal therefore builds a new
        // struct with step 1 and the move lists parsed afresh, and the view gets restartSucceed
        // instead of getMissionSucceed.
        stopCountDown();
        Observable.just(mCurrMissionResponse)
                .compose(new ObservableTransformer<HighTechDetailResponse, HighTechDetailResponse>() {
                    @Override
                    public ObservableSource<HighTechDetailResponse> apply(@NonNull Observable<HighTechDetailResponse> upstream) {
                        return deal(upstream);
                    }
                })
                .subscribe(new ReviveSuccessConsumer(), new MissionFailConsumer());
    }

    @Override
    public void nextMission() {
        // Mission numbers stay between 1 and 100. At 100 only a toast appears; at 5 the count-up
        // stops, the number becomes 6 and getGame loads it.
        if (manager.getCurrentMissionStruct().getMissionNumber() == 100) {
            Toast.makeText(BaseApplication.getContext(), "已经是最后一题了!", Toast.LENGTH_SHORT).show();
            return;
        }
        stopCountDown();
        // The changed number lives only on the old struct until getGame reads it. deal then
        // replaces the struct with one numbered from the response's serial number.
        manager.getCurrentMissionStruct().
                setMissionNumber(manager.getCurrentMissionStruct().getMissionNumber() + 1);
        getGame();
    }

    @Override
    public void previousMission() {
        // Mirror of nextMission's bound. At 1 only a toast appears and no load starts.
        if (manager.getCurrentMissionStruct().getMissionNumber() == 1) {
            Toast.makeText(BaseApplication.getContext(), "已经是第一题了!", Toast.LENGTH_SHORT).show();
            return;
        }
        stopCountDown();
        manager.getCurrentMissionStruct().
                setMissionNumber(manager.getCurrentMissionStruct().getMissionNumber() - 1);
        getGame();
    }

    @Override
    public void missionCorrect() {
    }

    @Override
    public void missionWrong() {
    }

    @Override
    public void initCountDown() {
        // Counts up, not down: each tick gives the seconds since this call, and
        // TimeUtils.secToTime formats them for the view.
        currentStartTime = System.currentTimeMillis();
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered in the composite so stopCountDown, restart, mission changes
                        // and onDestroy can all end this timer.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        currentUsedTime = aLong;
                        view.updateTimerText(TimeUtils.secToTime(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void stopCountDown() {
        // clear disposes the running count-up but leaves the container usable, so a later
        // initCountDown can add to it again; dispose would make every later add be disposed at
        // once.
        compositeDisposable.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole mission response as a JSON string. Nothing is written if no mission has
        // loaded yet.
        if (mCurrMissionResponse != null) {
            outState.putString(KEY_SAVE_INSTANCE, GsonProvider.get().toJson(mCurrMissionResponse));
            Log.d(TAG, "onSaveInstanceState: exec " + mCurrMissionResponse);
        }
        // The count-up stops here; restore starts a new attempt through restart.
        stopCountDown();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Expects a bundle written by onSaveInstanceState after a mission loaded. If the key is
        // absent, no mission is replayed.
        mCurrMissionResponse = GsonProvider.get().fromJson(savedInstanceState.getString(KEY_SAVE_INSTANCE), HighTechDetailResponse.class);
        Log.d(TAG, "onRestoreInstanceState:  exec " + mCurrMissionResponse);
        // A restored response goes through restart, which rebuilds the struct and the view from
        // saved data without a network request.
        if (mCurrMissionResponse != null) {
            restart();
        }
    }

    private Observable<HighTechDetailResponse> deal(Observable<HighTechDetailResponse> upstream) {
        // Shared by getGame and restart, so both paths fill the manager the same way before the
        // success consumer sees the response. The work happens in doOnNext, so a failure in any
        // step reaches MissionFailConsumer.
        return upstream.compose(RxTransformer.switchSchedulers())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<HighTechDetailResponse>() {
                    @Override
                    public void accept(HighTechDetailResponse response) throws Exception {
                        mCurrMissionResponse = response;
                        CastleGameManager.CurrentMissionStruct struct =
                                new CastleGameManager.CurrentMissionStruct();
                        struct.setMissionNumber(response.getSerialNumber());
                        struct.setMissionId(response.getId());
                        struct.setCurrSteps(1);
                        // Steps arrive as a string; a value that is not a number throws here and
                        // fails the load.
                        struct.setSteps(Integer.parseInt(response.getSteps()));
                        struct.setAlive(true);
                        struct.setHumanMoveList(Collections.<String>emptyList());
                        struct.setComputerMoveList(Collections.<String>emptyList());
                        struct.setTime(0);
                        // Hand "0" means the user plays white; any other value means black.
                        struct.setUserChessColor(response.getHand().equals("0")
                                ? CastleGameManager.CurrentMissionStruct.UserChessColor.USER_WHITE
                                : CastleGameManager.CurrentMissionStruct.UserChessColor.USER_BLACK);

                        CastleGameManager.CurrentMissionStruct.WinCondition winCondition;
                        // Judge must be "0" or "1". Any other value throws, and the load fails
                        // with this message.
                        if (response.getJudge().equals("0")) {
                            winCondition = CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE;
                        } else if (response.getJudge().equals("1")) {
                            winCondition = CastleGameManager.CurrentMissionStruct.WinCondition.CONSISTANCY;
                        } else {
                            throw new IllegalArgumentException("解析胜利条件发生错误");
                        }

                        struct.setWinCondition(winCondition);

                        CastleGameManager.CurrentMissionStruct.MissionType missionType = null;
                        // Type "1" or "0" picks the mission type; any other value leaves it null
                        // on the struct.
                        if (response.getType().equals("1")) {
                            missionType = CastleGameManager.CurrentMissionStruct.MissionType.MULTI_STEP;
                        } else if (response.getType().equals("0")) {
                            missionType = CastleGameManager.CurrentMissionStruct.MissionType.ONE_STEP;
                        }
                        struct.setMissionType(missionType);

                        // From here on getCurrMission and the success consumers read this struct,
                        // not the one numbered by nextMission or previousMission.
                        manager.setCurrentMissionStruct(struct);
                    }
                })
                .doOnNext(new Consumer<HighTechDetailResponse>() {
                    @Override
                    public void accept(HighTechDetailResponse response) throws Exception {
                        // Only consistency missions need the expected moves. For the other win
                        // condition the struct keeps the empty lists set above.
                        if (manager.getCurrentMissionStruct().getWinCondition() != CastleGameManager.CurrentMissionStruct.WinCondition.CONSISTANCY) {
                            return;
                        }
                        // parsePgn runs synchronously on the current thread. The move lists are
                        // therefore set on this mission's struct before the view gets the mission.
                        parsePgn(response.getPgn());
                    }
                })
                .compose(RxTransformer.switchSchedulers());
    }

    private void parsePgn(String fullPgnData) {
        // Builds the expected move lists from the PGN text. Only its last line is read; it is
        // split on spaces, result tokens are skipped, and tokens are dealt by position: even
        // indexes go to the human list and odd ones to the pc list.
        Observable.just(fullPgnData).map(new Function<String, Map<String, List<String>>>() {
            @Override
            public Map<String, List<String>> apply(@NonNull String fullPgnData) throws Exception {
                List<String> human = new ArrayList<>(10);
                List<String> pc = new ArrayList<>(10);
                String[] rawArray = fullPgnData.split("\n");
                // The last line is taken as the move text. Earlier lines, such as header lines,
                // are ignored.
                String source = rawArray[rawArray.length - 1];
                String[] items = source.split(" ");
                Log.d(TAG, "apply: before split: " + Arrays.toString(items));
                for (int i = 0; i < items.length; i++) {
                    String targetValue = items[i];
                    // Result tokens are skipped, but they still use up an index in the parity
                    // count below.
                    if (targetValue.matches("1-0|0-1|1/2-1/2")) continue;
                    if (StringUtils.isStartWithNumber(targetValue)) {
                        // When StringUtils.isStartWithNumber accepts a token, its first two
                        // characters are cut. "1.e4" becomes "e4"; "12.Nf3" becomes ".Nf3", and
                        // the dot removal below makes it "Nf3".
                        targetValue = targetValue.substring(2).replace("", "");
                    }
                    targetValue = targetValue.replaceAll("\\.", "");
                    // Example: "1.e4 e5 2.Nf3 Nc6 1-0" gives human [e4, Nf3] and pc [e5, Nc6],
                    // provided the numbered tokens are accepted as above.
                    if (i % 2 == 0) {
                        human.add(targetValue);
                    } else {
                        pc.add(targetValue);
                    }
                }
                // Keys KEY_HUMAN and KEY_PC are the public constants, so the consumer below reads
                // the lists by the same names.
                Map<String, List<String>> result = new ArrayMap<>();
                result.put(KEY_HUMAN, human);
                result.put(KEY_PC, pc);
                Log.d(TAG, "parse pgn map : " + result);
                return result;
            }
        }).subscribeOn(Schedulers.trampoline())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> stringListMap) throws Exception {
                        manager.getCurrentMissionStruct().setHumanMoveList(stringListMap.get(KEY_HUMAN));
                        manager.getCurrentMissionStruct().setComputerMoveList(stringListMap.get(KEY_PC));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "error: parsePgn: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Turns a freshly loaded mission into the view's MissionInfo, with the time reset to 0.
     */
    private class GetMissionSuccessConsumer implements Consumer<HighTechDetailResponse> {

        @Override
        public void accept(HighTechDetailResponse highTechDetailResponse) throws Exception {
            Log.d(TAG, "accept: getMission: " + highTechDetailResponse);
            StringBuilder sb = new StringBuilder();
            // Title format: serial 7, hand "0" and name "X" give "第7关 白先 X". The number comes from
            // the struct that deal just built.
            sb.append("第")
                    .append(manager.getCurrentMissionStruct().getMissionNumber())
                    .append("关")
                    .append(" ")
                    .append(highTechDetailResponse.getHand().equals("0") ? "白先" : "黑先")
                    .append(" ")
                    .append(highTechDetailResponse.getName());
            MissionInfo info = new MissionInfo();
            info.setFen(highTechDetailResponse.getFen());
            info.setPgn(highTechDetailResponse.getPgn());
            info.setSteps(Integer.parseInt(highTechDetailResponse.getSteps()));
            info.setTime(0);
            info.setTitle(sb.toString());
            //是否是双人
            if (highTechDetailResponse.getJudge().equals("1")) {
                if (highTechDetailResponse.getHand().equals("0")) {
                    info.setPlayer(CastlePlayer.TWO_PLAYERS_WHITE);
                } else {
                    info.setPlayer(CastlePlayer.TWO_PLAYERS_BLACK);
                }
            } else {
                info.setPlayer(highTechDetailResponse.getHand().equals("0") ? CastlePlayer.PLAYER_WHITE :
                        CastlePlayer.PLAYER_BLACK);
            }
            view.getMissionSucceed(info);
        }
    }

    /**
     * Receives every failure of a load or a restart: a bad status, a parse error in deal, or a
     * network error. The view gets the error's localized message.
     */
    private class MissionFailConsumer implements Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) throws Exception {
            Log.d(TAG, "accept: getMission error: " + throwable.getLocalizedMessage());
            view.getMissionFailed(throwable.getLocalizedMessage());
        }
    }

    /**
     * Builds the same MissionInfo as GetMissionSuccessConsumer, but reports it through
     * restartSucceed so the view can tell a replay from a new mission.
     */
    private class ReviveSuccessConsumer implements Consumer<HighTechDetailResponse> {

        @Override
        public void accept(HighTechDetailResponse response) throws Exception {
            Log.d(TAG, "accept: getMission: " + response);
            StringBuilder sb = new StringBuilder();
            sb.append("第")
                    .append(manager.getCurrentMissionStruct().getMissionNumber())
                    .append("关")
                    .append(" ")
                    .append(response.getHand().equals("0") ? "白先" : "黑先")
                    .append(" ")
                    .append(response.getName());
            MissionInfo info = new MissionInfo();
            info.setFen(response.getFen());
            info.setPgn(response.getPgn());
            info.setSteps(Integer.parseInt(response.getSteps()));
            info.setTime(0);
            info.setTitle(sb.toString());
            //是否是双人
            if (response.getJudge().equals("1")) {
                if (response.getHand().equals("0")) {
                    info.setPlayer(CastlePlayer.TWO_PLAYERS_WHITE);
                } else {
                    info.setPlayer(CastlePlayer.TWO_PLAYERS_BLACK);
                }
            } else {
                info.setPlayer(response.getHand().equals("0") ? CastlePlayer.PLAYER_WHITE :
                        CastlePlayer.PLAYER_BLACK);
            }
            view.restartSucceed(info);
        }
    }
}
