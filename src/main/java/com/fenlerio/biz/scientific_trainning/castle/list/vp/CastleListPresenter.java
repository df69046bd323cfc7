/*
 * Loads the castle ranking for the stored user's school and role and passes the outcome to the
 * view. The constructor makes its own model and registers itself with the view. start calls
 * getList, which subscribes to the model's request and holds the subscription in a composite that
 * onDestroy clears.
 */
package com.fenlerio.biz.scientific_trainning.castle.list.vp;

import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.scientific_trainning.castle.list.model.CastleListModel;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CastleListPresenter implements CastleListContract.ICastleListPresenter {
    private static final String TAG = "CastleListPresenter";
    private CastleListContract.ICastleListView view;
    private CastleListModel model;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CastleListPresenter(CastleListContract.ICastleListView view) {
        this.model = new CastleListModel();
        this.view = view;

        // Hands this presenter to the view, which is how the activity gets its presenter field.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        getList();
    }

    @Override
    public void getList() {
        // Both a stored user and a stored role are expected here, because their ids are read
        // straight away with no null check.
        UserEntity user = model.readUser();
        ScientificRoleEntity role = model.readRole();

        // Adding the subscription to the composite lets onDestroy cancel a request that is still
        // in flight.
        disposables.add(model.getList(user.getSchoolId(), role.getRoleId()).subscribe(
                new Consumer<CastleListResponse>() {
                    @Override
                    public void accept(CastleListResponse castleList) throws Exception {
                        Log.d(TAG, "获取列表成功: accept: " + castleList);
                        // Only status code 200 counts as success; any other code sends the
                        // server's error_msg to the view as the failure reason.
                        if (castleList.getStatus_code() == 200) {
                            view.getListSucceed(castleList);
                        }else {
                            view.getListFailed(castleList.getError_msg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "获取列表失败: accept: " + throwable.getLocalizedMessage());
                        // Network or parsing errors reach the view in the same way as a
                        // server-side failure.
                        view.getListFailed(throwable.getLocalizedMessage());
                    }
                }
        ));
    }

    @Override
    public void onDestroy() {
        // clear disposes all pending subscriptions but leaves the composite usable, so a later
        // getList could still add to it.
        disposables.clear();
    }
}
