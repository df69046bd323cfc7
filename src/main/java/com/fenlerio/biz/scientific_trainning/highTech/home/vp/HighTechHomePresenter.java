/*
 * Connects the home activity to the model. start issues the open-status and last-session requests.
 * Each subscription is added to a shared CompositeDisposable, and results or errors go to the
 * matching view callback. generateTypes passes the model's local list straight through. onDestroy
 * must be called when the view goes away so pending requests are disposed.
 */
package com.fenlerio.biz.scientific_trainning.highTech.home.vp;

import android.util.Log;

import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientific_trainning.highTech.home.model.HighTechHomeModel;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechContinueResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class HighTechHomePresenter implements IHighTechHomeContract.IHighTechHomePresenter {

    private static final String TAG = "HighTechHomePresenter";

    private HighTechHomeModel model;

    private IHighTechHomeContract.IHighTechHomeView view;

    /**
     * Holds every request subscription so onDestroy can dispose them together.
     */
    private CompositeDisposable compositeDisposable;

    public HighTechHomePresenter(IHighTechHomeContract.IHighTechHomeView view) {
        this.model = new HighTechHomeModel();
        this.view = view;
        // Registers with the view before the composite is created; the view only stores the
        // reference here, so no request runs before construction finishes.
        view.setPresenter(this);
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void start() {
        // The two requests are independent and their callbacks may arrive in either order.
        getOpenStatus();
        getLastTrain();
    }

    @Override
    public void onDestroy() {
        // clear disposes current subscriptions but leaves the composite usable, so later adds
        // still work.
        compositeDisposable.clear();
    }

    @Override
    public Single<List<HighTechType>> generateTypes() {
        return model.generateTypes();
    }

    @Override
    public void getLastTrain() {
        // Without a stored role no request is made and neither view callback runs, so the resume
        // card keeps whatever visibility it had.
        if (model.readRole() == null) {
            return;
        }

        // Map code 2 is fixed for this screen. A response whose status is not 200 is turned into
        // an error by the map below, so the view sees both network and status failures through
        // onLastTrainFailed.
        model.continueTrain(model.readRole().getRoleId(), 2)
                .map(new Function<HighTechContinueResponse, HighTechContinueResponse>() {
                    @Override
                    public HighTechContinueResponse apply(HighTechContinueResponse response) throws Exception {
                        if (response.getStatus() != 200) {
                            throw new IllegalArgumentException("找不到上次训练, 无法继续");
                        }
                        return response;
                    }
                })
                .subscribe(new Observer<HighTechContinueResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable lets onDestroy cancel the request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HighTechContinueResponse response) {
                        Log.d(TAG, "accept: " + response);
                        view.onLastTrainSucceed(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "accept: " + e.getLocalizedMessage());
                        view.onLastTrainFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getOpenStatus() {
        // Unlike getLastTrain, no status check is made; any emitted response is passed on as
        // success.
        model.openStatus().subscribe(new Observer<HighTechTabOpenStatusResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(HighTechTabOpenStatusResponse response) {
                Log.d(TAG, "onNext: " + response);
                view.onOpenStatusSucceed(response);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                view.onOpenStatusFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
