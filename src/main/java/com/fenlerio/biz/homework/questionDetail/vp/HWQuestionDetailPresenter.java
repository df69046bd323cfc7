/*
 * Drives the homework question detail screen. It keeps the list of questions handed over at launch
 * plus an index into that list, and answers view requests about the question at that index.
 * readIntentExtras must come first so that data and currIndex are set; after that, start,
 * navigation and the server actions all read data.get(currIndex). Purchasing, starring and result
 * uploads go through HWQuestionDetailModel as RxJava streams. Purchase and star outcomes come back
 * to the view through purchaseSucceed/purchaseFailed and starSucceed/starFailed, while uploads are
 * only logged. currOpenTime, set by setCurrentIndex, marks when the current question was opened so
 * that uploads can report elapsed time.
 */
package com.fenlerio.biz.homework.questionDetail.vp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.homework.questionDetail.model.HWQuestionDetailModel;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkPurchaseResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkUpdateResponse;
import com.jaltavel.component_base.orm.response.qingdao.HWRecordResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class HWQuestionDetailPresenter implements IHWQuestionDetailContract.IHWQuestionDetailPresenter {
    private static final String TAG = "HWQuestionDetailPresent";
    public static final String KEY_HUMAN = "human";
    public static final String KEY_PC = "pc";


    private IHWQuestionDetailContract.IHWQuestionDetailView view;
    private int currIndex = 0;
    /**
     * readIntentExtras replaces this with the caller's own list without copying it. As a result,
     * setPur changes made here are visible to the caller, and getData returns that same list.
     */
    private List<HWQuestionStruct> data = new ArrayList<>();

    /**
     * getCurrMission returns this manager's struct. Nothing in the presenter derives it from data
     * or currIndex.
     */
    private HWQuestionDetailManager manager;
    private HWQuestionStruct currItem;
    private HWQuestionDetailModel model;



    /**
     * 当前关打开的时间点
     */
    private long currOpenTime = 0;


    /**
     * Registers itself with the view through setPresenter during construction. Each presenter
     * creates its own manager and model.
     */
    public HWQuestionDetailPresenter(IHWQuestionDetailContract.IHWQuestionDetailView view) {

        manager = HWQuestionDetailManager.init();
        model = new HWQuestionDetailModel();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Requires readIntentExtras first: with the initial empty list, data.get(0) throws
        // IndexOutOfBoundsException.
        currItem = data.get(currIndex);
    }

    @Override
    public void readIntentExtras(List<HWQuestionStruct> data, int currIndex) {
        Log.d(TAG, "readIntentExtras: " + data);
        this.currIndex = currIndex;
        this.data = data;

    }

    @Override
    public HWQuestionDetailManager.CurrentMissionStruct getCurrMission() {
        return manager.getCurrentMissionStruct();
    }

    @Override
    public int getCurrIndex() {
        return currIndex;
    }

    @Override
    public void nextIndex() {
        // Stops at the last position: with 5 questions and currIndex 4, the index stays 4. Neither
        // this method nor previousIndex resets currOpenTime, unlike setCurrentIndex.
        if (currIndex == data.size() - 1) return;
        currIndex++;
    }

    @Override
    public void previousIndex() {
        if (currIndex == 0) return;
        currIndex--;
    }

    @Override
    public void updateResult(boolean result) {
        HWQuestionStruct currItem = data.get(currIndex);
    }

    @Override
    public void purchaseAnswer() {

        // A question already marked pur == 1 is answered locally from the last line of its pgn,
        // with no request. Otherwise the model asks the server to buy it using rel_id.
        if (data.get(currIndex).getPur() == 1) {
            view.purchaseSucceed(parsePgnLastLine(data.get(currIndex).getPgn()));
        } else {
            model.purchaseAnswer(data.get(currIndex).getRel_id()).subscribe(
                    new Consumer<HomeworkPurchaseResponse>() {
                        @Override
                        public void accept(HomeworkPurchaseResponse homeworkPurchaseResponse) throws Exception {
                            Log.d(TAG, "accept: " + homeworkPurchaseResponse);
                            // A refused purchase (any status but "200" or "201", as in the starred
                            // questions) keeps the answer hidden and shows the server's message.
                            if (!"200".equals(homeworkPurchaseResponse.getStatus_code())
                                    && !"201".equals(homeworkPurchaseResponse.getStatus_code())) {
                                view.purchaseFailed(homeworkPurchaseResponse.getError_msg());
                                return;
                            }
                            // Marking pur locally lets currMissionPurchased and later
                            // purchaseAnswer calls skip the server for this question.
                            data.get(currIndex).setPur(1);
                            // Deducts 50 from the cached gold count and floors the result at 0.
                            // For example, 120 becomes 70, 30 becomes 0, and a missing key (read
                            // as -1) becomes -51 and then 0. commit writes synchronously, so the
                            // new value is stored before the view is told.
                            SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("user_gold", Context.MODE_PRIVATE);
                            int currGold = preferences.getInt("gold", -1);
                            currGold -= 50;
                            if (currGold < 0) {
                                currGold = 0;
                            }
                            preferences.edit().putInt("gold", currGold).commit();
                            view.purchaseSucceed(parsePgnLastLine(data.get(currIndex).getPgn()));
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override

                        public void accept(Throwable throwable) throws Exception {

                            Log.d(TAG, "accept: " +throwable.getLocalizedMessage());
                            // Request errors reach the view as the throwable's localized message.
                            // pur stays unchanged, so a later call tries the server again.
                            view.purchaseFailed(throwable.getLocalizedMessage());

                        }
                    }
            );

        }

    }

    @Override
    public void updateInterface(@Nonnull String pgn, @Nonnull boolean correct) {
        // Uploads the finished attempt. The arguments are ex_id, hw_id, TimeUtils' offset from
        // currOpenTime to now, the current time and then the open time as date strings, stu_id,
        // the final pgn, and 1 for correct or 2 for wrong. Both outcomes are only logged; the view
        // hears nothing either way.
        HWQuestionStruct item = data.get(currIndex);

        model.update(item.getEx_id(), item.getHw_id(), TimeUtils.getSecondOffset(currOpenTime, System.currentTimeMillis()), TimeUtils.getStringDate(System.currentTimeMillis()), TimeUtils.getStringDate(currOpenTime), item.getStu_id(), pgn, correct ? 1 : 2).subscribe(
                new Consumer<HomeworkUpdateResponse>() {
                    @Override
                    public void accept(HomeworkUpdateResponse homeworkUpdateResponse) throws Exception {
                        Log.d(TAG, "accept: 更新成功 " + homeworkUpdateResponse);
                    }
                },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 更新失败: " + throwable.getLocalizedMessage());
                    }
                }
        );


    }

    @Override
    public void updateQingdao(@Nonnull String pgn, boolean correct) {
        // The alternative upload is keyed by hw_id and exer_id turned into strings, plus the user
        // id from model.readUser(). pgn fills two argument positions, and elapsed time comes from
        // currOpenTime as in updateInterface.
        HWQuestionStruct item = data.get(currIndex);
            model.updateQingdao(
                    String.valueOf(item.getHw_id()),
                    model.readUser().getUserId(),
                    String.valueOf(item.getExer_id()),
                    pgn,
                    correct,
                    pgn,
                    TimeUtils.getSecondOffset(currOpenTime, System.currentTimeMillis())
                    ).subscribe(new Observer<HWRecordResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HWRecordResponse hwRecordResponse) {
                    Log.d(TAG, "onNext: 更新成功: " + hwRecordResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, so the view cannot tell whether this record was
                    // saved.
                    Log.d(TAG, "onError: 更新失败: " + e.getLocalizedMessage());
                }

                @Override
                public void onComplete() {

                }
            });


    }

    @Override
    public boolean currMissionPurchased() {
        // Not a pure query: when pur is 1, it also pushes the answer to the view through
        // purchaseSucceed before returning true.
        if (data.get(currIndex).getPur() == 1) {
            view.purchaseSucceed(parsePgnLastLine(data.get(currIndex).getPgn()));
            return true;
        }
        return false;
    }

    @Override
    public List<HWQuestionStruct> getData() {
        return data;
    }

    @Override
    public void starQuestion() {
        model.starQuestion(data.get(currIndex).getRel_id())
                .map(new Function<HomeworkStarQuestionResponse, HomeworkStarQuestionResponse>() {
                    @Override
                    public HomeworkStarQuestionResponse apply(@NonNull HomeworkStarQuestionResponse homeworkStarQuestionResponse) throws Exception {
                        // Turning a status other than "200" into an exception sends the server's
                        // error_msg to onError, so starFailed receives it. Unlike purchaseAnswer,
                        // a "201" status counts as failure here.
                        if (!homeworkStarQuestionResponse.getStatus_code().equals("200")) {
                            //不成功
                            throw new IllegalStateException(homeworkStarQuestionResponse.getError_msg());
                        }
                        return homeworkStarQuestionResponse;
                    }
                })
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Observer<HomeworkStarQuestionResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HomeworkStarQuestionResponse starQuestionResponse) {
                        Log.d(TAG, "onNext: " + starQuestionResponse);
                        view.starSucceed();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.starFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Used when the shown question changes directly. Restarting the clock here makes the elapsed
     * time in updateInterface and updateQingdao cover only the current question.
     */
    @Override
    public void setCurrentIndex(int index) {
        this.currIndex = index;
        setCurrOpenTime();
    }

    /**
     * Milliseconds since the epoch. The field holds 0 until the first setCurrentIndex call.
     */
    private void setCurrOpenTime() {
        currOpenTime = System.currentTimeMillis();
    }


    @Override
    public void onDestroy() {

    }


    private void parsePgn(String pgn) {
        /*
         * 解析, 之后把信息填充进入数据结构
         */

        Observable.just(pgn)
                .map(new Function<String, Map<String, List<String>>>() {
                    @Override
                    public Map<String, List<String>> apply(@NonNull String s) throws Exception {
                        List<String> human = new ArrayList<>(10);
                        List<String> pc = new ArrayList<>(10);


                        String[] lines = s.split("\n");
                        String[] tokens = lines[lines.length - 1].split(" ");
                        Log.d(TAG, "apply: before split: " + Arrays.toString(tokens));

                        for (int i = 0; i < tokens.length; i++) {
                            String token = tokens[i];
                            if (StringUtils.isStartWithNumber(token)) {
                                token = token.substring(2).replace("", "");
                            }
                            token = token.replaceAll("\\.", "");

                            if (i % 2 == 0) {
                                human.add(token);
                            } else {
                                pc.add(token);
                            }
                        }


                        Map<String, List<String>> result = new ArrayMap<>();
                        result.put(KEY_HUMAN, human);
                        result.put(KEY_PC, pc);

                        Log.d(TAG, "parse pgn map : " + result);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> stringListMap) throws Exception {
                        //填充进入数据结构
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
     * Returns the text after the last newline. split drops trailing empty strings, so "h\n1.e4
     * e5\n" gives "1.e4 e5", and a pgn with no newline comes back whole.
     */
    private static String parsePgnLastLine(String pgn) {
        String[] lines = pgn.split("\n");
        return lines[lines.length - 1];
    }

    @Override
    public OpenstatusEntity readOpenstatus() {
        // Delegates to the model; the presenter itself keeps no open-status state.
        return model.readOpenstatus();
    }


}
