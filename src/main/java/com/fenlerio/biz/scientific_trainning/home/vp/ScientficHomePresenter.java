/*
 * Presenter behind the scientific-training home screen, which makes sure the signed-in user has a
 * role. start queries the server for the stored user's role. Status "200" persists the returned
 * role locally, "300" asks the view to show the registration dialog, and any other status shows a
 * toast. registerRole sends a registration, then persists the new role before telling the view it
 * succeeded. Failures from the server or from persisting go to onRegisterFailed. The getRole and
 * registerRole subscriptions are tracked in one CompositeDisposable that onDestroy clears; the
 * persistence subscriptions are not added to it.
 */
package com.fenlerio.biz.scientific_trainning.home.vp;

import android.util.Log;
import android.widget.Toast;

import com.fenlerio.biz.scientificTrainning.home.vp.ScientificHomeContract;
import com.fenlerio.biz.scientific_trainning.home.model.ScientficHomeModel;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.scientificTraining.GetRoleResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.RegisterRoleResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.annotation.Nonnull;

public class ScientficHomePresenter implements ScientificHomeContract.IScientficHomePresenter {
    private static final String TAG = "ScientficHomePresenter";
    private ScientificHomeContract.IScientficHomeView view;
    private ScientficHomeModel model;
    private CompositeDisposable compositeDisposable;

    public ScientficHomePresenter(ScientificHomeContract.IScientficHomeView view) {
        this.model = new ScientficHomeModel();
        this.view = view;
        view.setPresenter(this);
        // The disposable container is created after view.setPresenter; this is harmless because
        // start is not called from within setPresenter.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void start() {
        // start performs only the role lookup; registration is triggered later by the view.
        getRole();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }

    @Override
    public void getRole() {
        // Needs a stored user: readUser's result is dereferenced directly to get the user id sent
        // to the server.
        model.getRole(model.readUser().getUserId())
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Observer<GetRoleResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GetRoleResponse response) {
                        // The status code arrives as a string, so the cases compare text, not
                        // numbers.
                        switch (response.getStatus_code()) {
                            case "200":
                                //角色存在, 读取
                                Log.d(TAG, "accept: 读取角色成功: " + response.getRole());
                                // An existing role is copied into local storage; the view is not
                                // notified on this path.
                                persistRole(
                                        response.getRole().getId(),
                                        response.getRole().getSex(),
                                        response.getRole().getNick_name()
                                );
                                break;
                            case "300":
                                //角色不存在, 注册
                                view.showRegisterDialog();
                                break;
                            default:
                                // An unknown status only shows a toast; neither registration nor a
                                // retry is started.
                                Toast.makeText(BaseApplication.getContext(), "服务器出了点问题, 请稍后重试", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors in the lookup are only logged, so the view
                        // shows nothing in that case.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Converts the role's numeric id and sex to strings for model.persistRole, and reads the user
     * id again at call time; the outcome is only logged.
     */
    private void persistRole(int roleId, int sex, String nickname) {
        model.persistRole(String.valueOf(roleId),
                String.valueOf(sex),
                nickname,
                model.readUser().getUserId())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "accept: 持久化role success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void registerRole(@Nonnull String sex, @Nonnull String nickname) {
        model.registerRole(model.readUser().getUserId(), String.valueOf(-1), nickname)
                .subscribe(new Observer<RegisterRoleResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RegisterRoleResponse response) {
                        Log.d(TAG, "registerRole accept: " + response);

                        // "200" means the server created the role; persisting happens before the
                        // view hears of success, so a local failure is reported as a registration
                        // failure.
                        switch (response.getStatus_code()) {
                            case "200": {
                                //注册成功
                                //持久化到orm
                                final RegisterRoleResponse.RoleBean role = response.getRole();

                                // The view's success callback waits for this local write, so the
                                // dialog closes only after the role is saved.
                                model.persistRole(String.valueOf(role.getId()),
                                        String.valueOf(role.getSex()),
                                        String.valueOf(role.getNick_name()),
                                        model.readUser().getUserId())
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                //持久化成功
                                                view.onRegisterSucceed();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                view.onRegisterFailed(throwable.getLocalizedMessage());
                                            }
                                        });
                            }
                            break;
                            // "201" and "202" fall through to the same handler and show the
                            // server's error message.
                            case "201":
                            case "202":
                                //注册失败
                                view.onRegisterFailed(response.getError_msg());
                                break;

                            default:
                                // Any other status code, such as a server error, is a failure too,
                                // and its message is shown as well.
                                view.onRegisterFailed(response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "registerRole accept: " +e.getLocalizedMessage());
                        // A transport error also goes to onRegisterFailed, so the view shows its
                        // message the same way as a server refusal.
                        view.onRegisterFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public OpenstatusEntity readOpenstatus() {
        // Reads from the local database only; the activity uses it synchronously while building
        // its pager.
        return model.readOpenstatus();
    }
}
