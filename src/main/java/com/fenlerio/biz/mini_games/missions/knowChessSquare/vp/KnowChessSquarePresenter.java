/*
 * Holds the question queue and the answer counters. start zeroes the counters, subscribes to the
 * model's generated question list on the main thread, replaces the queue with it and shows the
 * head. nextQuestion drops the head and shows the new one. When the queue empties, the view gets
 * empty text and onMissionPassed with the wrong count. The head of the queue is always the
 * question currently displayed.
 */
package com.fenlerio.biz.mini_games.missions.knowChessSquare.vp;

import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.miniGames.missions.knowChessSquare.model.KnowChessSquareModel;
import com.fenlerio.utils.ChessBoardUtil;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

public class KnowChessSquarePresenter implements KnowChessSquareContract.KnowChessSquarePresenter {

    private static final String TAG = "KnowChessSquarePresente";
    private KnowChessSquareModel model;
    private KnowChessSquareContract.KnowChessSquareView view;
    private LinkedList<String> questionList = new LinkedList<>();
    private int currCorrectNums = 0;

    public int getCurrCorrectNums() {
        return currCorrectNums;
    }

    public int getCurrWrongNums() {
        return currWrongNums;
    }

    private int currWrongNums = 0;

    public KnowChessSquarePresenter(KnowChessSquareContract.KnowChessSquareView view) {
        this.model = new KnowChessSquareModel();
        this.view = view;
        // Registers itself with the view, which is how the fragment gets its presenter reference.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        //重置数据
        currWrongNums = 0;
        currCorrectNums = 0;

        // The list replaces the queue rather than being appended, so a restart does not mix old
        // and new questions.
        model
                .generateData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                               @Override
                               public void accept(List<String> questions) throws Exception {
                                   Log.d(TAG, "onNext: " + questions);
                                   questionList.clear();
                                   questionList.addAll(questions);
                                   firstQuestion();
                               }
                           }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "onError: " + throwable.getLocalizedMessage());
                    }
                });

    }

    @Override
    public void nextQuestion() {
        // removeFirst throws NoSuchElementException on an empty queue, so this must only run while
        // a question is showing.
        questionList.removeFirst();
        setQuestionText();
    }

    @Override
    public void firstQuestion() {
        setQuestionText();
    }

    @Override
    public void setQuestionText() {
        if (!questionList.isEmpty()) {
            view.setQuestionText(questionList.getFirst());
        } else {
            view.setQuestionText("");
            view.onMissionPassed(currWrongNums);
        }
    }

    @Override
    public void addCorrectAnswerNum() {
        // The count stops at QUESTION_COUNT. A call at that value leaves it unchanged.
        if (currCorrectNums<KnowChessSquareModel.QUESTION_COUNT)
        currCorrectNums++;
    }

    @Override
    public void addWrongAnswerNum() {
        currWrongNums++;
    }

    @Override
    public int notice(String questionText) {
        // Fails on an empty queue or blank text. Otherwise the displayed name is parsed into a
        // square index.
        if (questionList.isEmpty() || TextUtils.isEmpty(questionText)) {
            throw new IllegalArgumentException("process notice func error");
        }
        return ChessBoardUtil.str2Square(questionText);
    }

    @Override
    public boolean isMissionClear() {
        // The queue is also empty before the model's first emission, so this reports clear during
        // loading too.
        if (questionList.isEmpty()) return true;
        else return false;
    }

    @Override
    public OpenstatusEntity readOpenstatus() {
        return model.readOpenstatus();
    }

    @Override
    public void onDestroy() {

    }
}
