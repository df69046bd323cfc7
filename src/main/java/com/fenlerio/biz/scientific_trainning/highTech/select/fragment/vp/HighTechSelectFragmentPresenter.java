/*
 * Presenter for one high-tech level-selection page: it holds the open-status response, type and
 * level handed in through persistIntentExtras, and fetches one chapter's schedule at a time from
 * HighTechSelectModel. The type's table code, the level code and currentChapter make up each
 * request. A response whose status is not 200 is turned into an error. Results go to the view's
 * chapterScheduleSucceed or chapterScheduleFailed, and each success also updates currentSerial.
 * persistIntentExtras must run before start or setCurrentChapter, since every request reads type
 * and level. Every subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.fragment.vp;

import android.util.Log;

import com.fenlerio.biz.scientificTrainning.highTech.HighTechLevel;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.IHighTechSelectFragmentContract;
import com.fenlerio.biz.scientific_trainning.highTech.select.activity.model.HighTechSelectModel;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechChapterResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import javax.annotation.Nonnull;

public class HighTechSelectFragmentPresenter implements IHighTechSelectFragmentContract.IHighTechSelectFragmentPresenter {
    private static final String TAG = "HighTechSelectFragmentP";
    private CompositeDisposable compositeDisposable;
    private HighTechSelectModel model;
    private IHighTechSelectFragmentContract.IHighTechSelectFragmentView view;

    private HighTechTabOpenStatusResponse response;
    private HighTechType type;
    private HighTechLevel level;

    /**
     * One-based chapter number sent with the next request; start resets it to 1 and
     * setCurrentChapter replaces it.
     */
    private int currentChapter;
    /**
     * Serial number taken from the most recent successful chapter response; it stays 1 after start
     * until one arrives.
     */
    private int currentSerial;

    public HighTechSelectFragmentPresenter(IHighTechSelectFragmentContract.IHighTechSelectFragmentView view) {
        compositeDisposable = new CompositeDisposable();
        model = new HighTechSelectModel();

        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // start always begins at chapter 1 and serial 1, even if an earlier setCurrentChapter
        // moved to another chapter.
        currentChapter = 1;
        currentSerial = 1;

        getChapterSchedule();
    }

    @Override
    public void onDestroy() {
        // Disposing here stops callbacks from reaching a destroyed view; clear also leaves the
        // container usable if the presenter starts again.
        compositeDisposable.clear();
    }

    @Override
    public void persistIntentExtras(@Nonnull HighTechTabOpenStatusResponse response,
                                    @Nonnull HighTechType type,
                                    @Nonnull HighTechLevel level
    ) {
        this.response = response;
        this.type = type;
        this.level = level;
    }

    @Override
    public HighTechTabOpenStatusResponse getOpenStatus() {
        return response;
    }

    @Override
    public HighTechType getType() {
        return type;
    }

    @Override
    public HighTechLevel getLevel() {
        return level;
    }

    @Override
    public void getChapterSchedule() {
        // A request is built from the current fields at call time, so a change to currentChapter
        // only takes effect on the next call.
        model
                .getChapterSchedule(
                        type.getTableCode(),
                        level.getCode(),
                        currentChapter)
                .map(new Function<HighTechChapterResponse, HighTechChapterResponse>() {
                    @Override
                    public HighTechChapterResponse apply(HighTechChapterResponse response) throws Exception {
                        // A non-200 status is thrown inside map, so RxJava sends it to onError and
                        // the view gets the failure path rather than the response.
                        if (response.getStatus() !=200){
                            throw new IllegalStateException("获取关卡时发生错误");
                        }
                        return response;
                    }
                })
                .subscribe(new Observer<HighTechChapterResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HighTechChapterResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        // The view is told before currentSerial changes, so calling
                        // getCurrentSerial inside chapterScheduleSucceed still returns the
                        // previous serial.
                        view.chapterScheduleSucceed(response);
                        currentSerial = response.getSerialNumber();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " +e.getLocalizedMessage());
                        // Both a non-200 status and a transport error arrive here; for the non-200
                        // case the view gets the message thrown in map.
                        view.chapterScheduleFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setCurrentChapter(int chapter) {
        // The argument is taken as one below the chapter to load: setCurrentChapter(2) stores 3
        // and requests chapter 3 immediately.
        currentChapter = chapter + 1;
        getChapterSchedule();
    }

    @Override
    public int getCurrentChapter() {
        return currentChapter;
    }

    @Override
    public int getCurrentSerial() {
        return currentSerial;
    }
}
