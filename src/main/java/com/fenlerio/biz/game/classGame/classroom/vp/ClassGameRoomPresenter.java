/*
 * Mediates between the class game room view and its model. It subscribes to the model's classroom
 * and table Observables, unwraps each response to its data list, and hands either the list or the
 * error text to the view. Table requests are kept in a CompositeDisposable that onDestroy clears,
 * so a view that has been torn down stops getting their callbacks. Constructing the presenter is
 * enough to wire it, since the constructor registers it with the view.
 */
package com.fenlerio.biz.game.classGame.classroom.vp;

import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.classGame.classroom.model.ClassGameRoomModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.game.ClassGameRoomResponse;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.annotation.Nonnull;

public class ClassGameRoomPresenter implements IClassGameRoomContract.IClassGameRoomPresenter {
    private static final String TAG = "ClassGameRoomPresenter";

    private ClassGameRoomModel model;
    private IClassGameRoomContract.IClassGameRoomView view;
    /**
     * Final and only ever cleared, never disposed, so it keeps accepting new subscriptions after
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Calls setPresenter inside the constructor, so the view holds this presenter before the
     * caller gets the reference back; the view passed in must be ready to accept that call at this
     * point.
     */
    public ClassGameRoomPresenter(IClassGameRoomContract.IClassGameRoomView view){
        this.model = new ClassGameRoomModel();
        this.view = view;
        this.view.setPresenter(this);
    }

    private void initInterface(){
        model.getClassrooms()
                .compose(RxTransformer.<ClassGameRoomResponse>switchSchedulers())
                .doOnNext(new Consumer<ClassGameRoomResponse>() {
                    @Override
                    public void accept(ClassGameRoomResponse response) throws Exception {
                        Log.d(TAG, "initInterface accept: " + response);
                        view.onClassroomsSucceed(response.getData());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ClassGameRoomResponse, ObservableSource<ClassGameTableResponse>>() {
                    @Override
                    public ObservableSource<ClassGameTableResponse> apply(@NonNull ClassGameRoomResponse response) throws Exception {
                        if (response == null || response.getData().isEmpty()){
                            throw new IllegalStateException("查询教室列表为空");
                        }
                        ClassGameRoomResponse.DataBean firstRoom = response.getData().get(0);
                        return model.getTables(firstRoom.getUser_id(), firstRoom.getId());
                    }
                }).subscribeOn(Schedulers.io())

                .map(new Function<ClassGameTableResponse, List<ClassGameTableResponse.DataBean>>() {
                    @Override
                    public List<ClassGameTableResponse.DataBean> apply(@NonNull ClassGameTableResponse response) throws Exception {
                        return response.getData();
                    }
                })
                .compose(RxTransformer.<List<ClassGameTableResponse.DataBean>>switchSchedulers())
                .subscribe(new Observer<List<ClassGameTableResponse.DataBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<ClassGameTableResponse.DataBean> dataBeans) {
                Log.d(TAG, "onNext: " + dataBeans);
                view.onTableSucceed(dataBeans);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                view.onTableFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches classrooms, maps the response to its data list, and logs either the list or the
     * error; nothing is passed to the view.
     */
    @Override
    public void getClassrooms(boolean refresh) {
        model.getClassrooms()
                .map(new Function<ClassGameRoomResponse, List<ClassGameRoomResponse.DataBean>>() {
                    @Override
                    public List<ClassGameRoomResponse.DataBean> apply(@NonNull ClassGameRoomResponse response) throws Exception {
                        return response.getData();
                    }
                })
                .compose(RxTransformer.<List<ClassGameRoomResponse.DataBean>>switchSchedulers())
                .subscribe(new Consumer<List<ClassGameRoomResponse.DataBean>>() {
                    @Override
                    public void accept(List<ClassGameRoomResponse.DataBean> dataBeans) throws Exception {
                        Log.d(TAG, "accept: " + dataBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Requests one page of tables and delivers the list to view.onTableSucceed, or the throwable's
     * localized message to view.onTableFailed; page and limit are passed on to the model.
     */
    @Override
    public void getTables(@Nonnull int page, @Nonnull int limit) {
        // Adding the subscription lets onDestroy cancel it before a late response reaches a
        // destroyed view.
        disposables.add(model.getTables(page, limit)
                .compose(RxTransformer.<ClassGameTableResponse>switchSchedulers())
                .map(new Function<ClassGameTableResponse, List<ClassGameTableResponse.DataBean>>() {
                    @Override
                    public List<ClassGameTableResponse.DataBean> apply(@NonNull ClassGameTableResponse response) throws Exception {
                        return response.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ClassGameTableResponse.DataBean>>() {
                    @Override
                    public void accept(List<ClassGameTableResponse.DataBean> tables) throws Exception {
                        Log.d(TAG, "accept:  " + tables);
                        view.onTableSucceed(tables);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getLocalizedMessage can be null, for example for an exception built
                        // without a message, and that null goes straight to the view.
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        view.onTableFailed(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public UserEntity readUser() {
        // Passes through to the model, which reads the signed-in user from its login model.
        return model.readUser();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription added so far, including table requests still in
        // flight.
        disposables.clear();
    }
}
