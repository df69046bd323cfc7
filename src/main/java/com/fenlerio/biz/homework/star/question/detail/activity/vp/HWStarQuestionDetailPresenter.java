/*
 * Drives a detail screen over a list of question items: the hosting code first hands in the list
 * with readIntentExtras, then calls start, and page changes update currentIndex, which
 * getCurrentItem, purchaseAnswer and currMissionPurchased read. Deleting and purchasing go through
 * the model's observables, where a map step turns a non-success status code into an exception, so
 * server failures and thrown errors both end in the view's failure callback. A successful purchase
 * marks the current item as bought and lowers the gold count kept in shared preferences. Both that
 * path and currMissionPurchased hand the view the last line of the item's pgn text.
 */
package com.fenlerio.biz.homework.star.question.detail.activity.vp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenlerio.biz.homework.star.question.detail.activity.model.HWStarQuestionDetailModel;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkPurchaseResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarDeleteQuestionResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class HWStarQuestionDetailPresenter implements IHWStarQuestionDetailContract.IHWStarQuestionPresenter {

    private static final String TAG = "HWStarQuestionDetailPre";

    private IHWStarQuestionDetailContract.IHWStarQuestionView view;

    /**
     * Holds the items added by readIntentExtras; getAllItems returns this same list, so changes
     * made through it are seen here.
     */
    private ArrayList<HWQuestionStruct> data = new ArrayList<>(10);

    private HWStarQuestionDetailModel model;

    private int initIndex;

    private HWQuestionStruct mCurrentItem;
    /**
     * Index into data for the page shown; it defaults to 0 and is never range-checked, so it must
     * stay below data.size() whenever a method that reads it runs.
     */
    private int currentIndex;

    public HWStarQuestionDetailPresenter(IHWStarQuestionDetailContract.IHWStarQuestionView view) {
        model = new HWStarQuestionDetailModel();
        this.view = view;
        // The view receives its presenter here, during construction, before any items are loaded.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Needs readIntentExtras to have added at least one item first; on an empty list get(0)
        // throws IndexOutOfBoundsException.
        mCurrentItem = data.get(0);
    }

    @Override
    public void deleteQuestion(int relId) {
        model.delQuestion(relId)
            .map(new Function<HomeworkStarDeleteQuestionResponse, HomeworkStarDeleteQuestionResponse>() {
                @Override
                public HomeworkStarDeleteQuestionResponse apply(@NonNull HomeworkStarDeleteQuestionResponse homeworkStarDeleteQuestionResponse) throws Exception {
                    // Any status other than the string "200" becomes an exception, and RxJava
                    // routes exceptions thrown inside map to onError, so the view gets the
                    // server's error_msg through deleteFailed.
                    if (!homeworkStarDeleteQuestionResponse.getStatus_code().equals("200")) {
                        throw new IllegalStateException(homeworkStarDeleteQuestionResponse.getError_msg());
                    }
                    return homeworkStarDeleteQuestionResponse;
                }
            }).compose(RxTransformer.<HomeworkStarDeleteQuestionResponse>switchSchedulers())
                .subscribe(new Observer<HomeworkStarDeleteQuestionResponse>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull HomeworkStarDeleteQuestionResponse homeworkStarDeleteQuestionResponse) {
                    Log.d(TAG, "onNext: " + homeworkStarDeleteQuestionResponse);
                    view.deleteSucceed();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    view.deleteFailed(e.getLocalizedMessage());
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void readIntentExtras(ArrayList<HWQuestionStruct> items, int index) {
        initIndex = index;
        // Appends rather than replaces, so a second call keeps the first batch and adds the new
        // items after it.
        data.addAll(items);
    }

    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public HWQuestionStruct getCurrentItem() {
        // Throws if currentIndex is outside the list, for example after readIntentExtras was given
        // an empty list.
        return data.get(currentIndex);
    }

    @Override
    public List<HWQuestionStruct> getAllItems() {
        return data;
    }

    @Override
    public void purchaseAnswer() {
        model.purchaseAnswer(data.get(currentIndex).getRel_id())
            .map(new Function<HomeworkPurchaseResponse, HomeworkPurchaseResponse>() {
                @Override
                public HomeworkPurchaseResponse apply(@NonNull HomeworkPurchaseResponse homeworkPurchaseResponse) throws Exception {
                    // Unlike deleteQuestion, both "200" and "201" count as success here; any other
                    // code is thrown and reaches purchaseFailed.
                    if (!homeworkPurchaseResponse.getStatus_code().equals("200")
                        && !homeworkPurchaseResponse.getStatus_code().equals("201")) {
                        throw new IllegalStateException(homeworkPurchaseResponse.getError_msg());
                    }
                    return homeworkPurchaseResponse;
                }
            }).subscribe(new Observer<HomeworkPurchaseResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull HomeworkPurchaseResponse response) {
                Log.d(TAG, "onNext: " + response);
                // Setting pur to 1 lets currMissionPurchased answer from local data for this item
                // without another request.
                data.get(currentIndex).setPur(1);
                // deduct the answer price from the locally stored gold balance, never below zero
                SharedPreferences currSp = BaseApplication.getContext()
                    .getSharedPreferences("user_gold", Context.MODE_PRIVATE);
                // Example: a stored 120 becomes 70; with no stored value the default -1 gives -51,
                // which the next line clamps to 0.
                int resultGold = currSp.getInt("gold", -1) - 50;
                if (resultGold < 0) resultGold = 0;
                // commit writes synchronously and returns only once the value is saved, unlike
                // apply.
                currSp.edit().putInt("gold", resultGold).commit();
                view.purchaseSucceed(parsePgnLastLine(data.get(currentIndex).getPgn()));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.purchaseFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean currMissionPurchased() {
        // A pur of exactly 1 is the only value treated as bought; in that case the view is also
        // told to show the answer, so the call does more than return a flag.
        if (data.get(currentIndex).getPur() == 1) {
            view.purchaseSucceed(parsePgnLastLine(data.get(currentIndex).getPgn()));
            return true;
        }
        return false;
    }

    /**
     * Returns the text after the last newline: "a\nb\nc" gives "c", and because String.split drops
     * trailing empty pieces, "a\nb\n" gives "b".
     */
    private static String parsePgnLastLine(String s) {
        String[] strings = s.split("\n");
        return strings[strings.length-1];
    }

    @Override
    public void onDestroy() {

    }
}
