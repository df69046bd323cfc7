/*
 * Wraps a LoginModel for the startup screen: it forwards reads of the stored user, login, logout
 * and the saving of login and open-status responses. It also keeps the last-seen app version in a
 * private SharedPreferences file named "entrance". login() takes the stored user's name and
 * password, sends them with the fixed value "2", and applies the shared scheduler transformer. The
 * presenter calls these methods in order: login, then persist, then query open status.
 */
package com.fenlerio.biz.entrance.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;

import io.reactivex.Observable;

import kotlin.Unit;

public class EntranceModel extends BaseModel {

    private static final String TAG = "EntranceModel";

    private LoginModel loginModel = new LoginModel();

    /**
     * Opened from the application context when the model is constructed, so BaseApplication must
     * already hold its context by then.
     */
    private SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("entrance", Context.MODE_PRIVATE);

    /**
     * 读取User
     *
     * @return
     */
    public UserEntity readUser() {
        return loginModel.readUser();
    }

    /**
     * 登录接口请求
     *
     * @return
     */
    public Observable<LoginResponse> login(){
        // Precondition: a stored user must exist. The presenter only reaches login() after its own
        // check that readUser() is not null.
        UserEntity userEntity = readUser();
        return loginModel.login(userEntity.getUserName(),userEntity.getPassword(), String.valueOf(2))
                .compose(RxTransformer.<LoginResponse>switchSchedulers());
    }

    public Observable<Unit> logout() {
        return loginModel.logout();
    }

    /**
     * 帮助进行连接
     *
     * @param account
     * @param pwd
     */
    public void loginSynoDor(String account, String pwd) {
        loginModel.loginSynoDor(account, pwd);
    }

    /**
     * 读取本地 版本名
     *
     * @return
     */
    public String getLocalVersion() {
        // Yields an empty string until a version has been stored, so on first launch it does not
        // equal any non-empty installed version name.
        return sp.getString("localAppVersion", "");
    }

    /**
     * 持久化本地版本
     *
     * @param version
     */
    public void persistLocalVersion(String version) {
        // apply() commits asynchronously, so the write does not block the caller's thread.
        sp.edit().putString("localAppVersion", version).apply();
    }




    public void persistLoginResponse(LoginResponse response) {
        // 先清空然后存入...
        loginModel.clearUser();
        loginModel.persistLoginResponse(response);
    }

    public void persistLoginUser(LoginResponse response) {
        loginModel.presistLoginUser(response);
    }

    public void persistTitleCache(String name) {
        loginModel.persistTitleCache(name);
    }

    /**
     * 查询青岛是否开通
     * @return
     */
    public Observable<OpenstatusResponse> queryQingdaoOpen(){
        return loginModel.queryQingdaoOpen();
    }

    public void persistOpenstatusResponse(OpenstatusResponse response) {
        loginModel.persistOpenstatusResponse(response);
    }
}
