/*
 * Pages the list for the chosen kind. startIndex is the next request's offset, and each page asks
 * for PAGE_LIMIT items. start resets the offset to zero, so the reply goes to getDataSucceed, and
 * later replies go to getDataSucceedMore. Only one request is kept: each call disposes the
 * previous subscription, and onDestroy disposes it and clears the stored kind. persisteType has to
 * be called before the first request.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.vp;

import android.util.Log;

import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.model.HighTechKeyPointModel;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HighTechKeyPointPresenter implements IHighTechKeyPointContract.IHighTechKeyPointPresenter {
    private static final String TAG = "HighTechKeyPointPresent";

    private static final int PAGE_LIMIT = 10;

    /**
     * This grows by each page's size. After pages of 10 and 10 it is 20, and a following page of 3
     * makes it 23.
     */
    private int startIndex;
    private IHighTechKeyPointContract.IHighTechKeyPointView view;
    private HighTechKeyPointModel model;

    private HighTechKeyPointModel.KeyPointMistake keyPointMistake;

    private Disposable disposable;

    public HighTechKeyPointPresenter(IHighTechKeyPointContract.IHighTechKeyPointView view) {
        this.startIndex = 0;
        this.model = new HighTechKeyPointModel();
        this.view = view;
        // The view gets its presenter reference here, not from whoever builds this object.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        startIndex = 0;
        getKeyPointOrMistake();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        keyPointMistake = null;
    }

    @Override
    public void persisteType(HighTechKeyPointModel.KeyPointMistake type) {
        keyPointMistake = type;
    }

    @Override
    public HighTechKeyPointModel.KeyPointMistake getPersistType() {
        return keyPointMistake;
    }

    @Override
    public void getKeyPointOrMistake() {
        // Disposing the earlier subscription keeps a late reply for an older offset from also
        // being delivered.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = model.getKeyPointMistake(keyPointMistake, model.readRole().getRoleId(), startIndex, PAGE_LIMIT)
                .subscribe(new Consumer<List<HighTechKeyPointResponse>>() {
                    @Override
                    public void accept(List<HighTechKeyPointResponse> highTechKeyPointResponses) throws Exception {
                        Log.d(TAG, "accept: " + highTechKeyPointResponses);
                        // An offset of zero means this reply is the first page.
                        if (startIndex == 0) {
                            // new
                            view.getDataSucceed(highTechKeyPointResponses);
                        } else {
                            // addData
                            view.getDataSucceedMore(highTechKeyPointResponses);
                        }
                        // The offset advances only after dispatch, so the check above sees the
                        // offset this request used. An empty page leaves it unchanged.
                        startIndex += highTechKeyPointResponses.size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        // The offset is not advanced on error, so the next load asks for the same
                        // page again.
                        view.getDataFailed(throwable.getLocalizedMessage());
                    }
                });
    }
}
