/*
 * Holds the parsed game record for the detail screen and performs its delete request. The view
 * creates it, and its constructor registers it through setPresenter. readExtras fills struct from
 * JSON, and getStruct then serves that struct to the view. delChessManual calls the model, turns a
 * non-200 status into an error, and reports the outcome as delSucceed or delFailed. onDestroy
 * cancels pending requests through the shared CompositeDisposable.
 */
package com.fenlerio.biz.homework.star.chessManual.detail.vp;

import android.util.Log;

import com.fenlerio.biz.homework.chessManualDetail.model.struct.HWCMDetailStruct;
import com.fenlerio.biz.homework.star.chessManual.detail.model.HWStarChessManualDetailModel;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarDeleteManualResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class HWStarChessManualDetailPresenter implements IHWStarChessManualDetailContract.IHWStarChessManualDetailPresenter {

    private static final String TAG = "HWStarChessManualDetail";

    private IHWStarChessManualDetailContract.IHWStarChessManualDetailView view;
    private HWStarChessManualDetailModel model;

    private HWCMDetailStruct struct;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public HWStarChessManualDetailPresenter(IHWStarChessManualDetailContract.IHWStarChessManualDetailView view) {
        // struct stays null until readExtras runs, so calling getStruct before then throws.
        struct = null;
        model = new HWStarChessManualDetailModel();
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void readExtras(String extras) {
        // Gson returns null for null input, in which case later getStruct calls throw.
        struct = GsonProvider.get().fromJson(extras, HWCMDetailStruct.class);
        Log.d(TAG, "readExtras: " + struct);
    }

    @Override
    public void delChessManual() {
        // A pgnId of 0 is rejected before any request is made, by throwing to the caller, which is
        // the delete button's click handler.
        if (struct.getPgnId() == 0) {
            throw new IllegalStateException("invalid pgnId!");
        }
        model.deleteStarChessManual(struct.getPgnId())
                .map(new Function<HomeworkStarDeleteManualResponse, HomeworkStarDeleteManualResponse>() {
                    @Override
                    public HomeworkStarDeleteManualResponse apply(@NonNull HomeworkStarDeleteManualResponse response) throws Exception {
                        // status_code is compared as a string. "200" passes the response on; any
                        // other code, for example "500", becomes an IllegalStateException carrying
                        // the error message, which reaches onError and so delFailed.
                        if (response.getStatus_code().equals("200")) {
                            return response;
                        } else {
                            throw new IllegalStateException(response.getError_msg());
                        }
                    }
                })
                .compose(RxTransformer.<HomeworkStarDeleteManualResponse>switchSchedulers())
                .subscribe(new Observer<HomeworkStarDeleteManualResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Tracking the subscription lets onDestroy cancel it; once the composite
                        // is disposed, it also disposes any subscription added later straight
                        // away.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull HomeworkStarDeleteManualResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        view.delSucceed();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.delFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public HWCMDetailStruct getStruct() {
        // Fails loudly instead of handing the view a null record.
        if (struct != null) {
            return struct;
        } else {
            throw new IllegalStateException("invalid struct");
        }
    }

    @Override
    public void onDestroy() {
        // After this, no pending delete result calls back into the view.
        disposables.dispose();
    }
}
