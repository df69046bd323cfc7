/*
 * Builds and sends the account login request, then keeps the logged-in user on the device. It
 * stores the user in a single LitePal UserEntity row, the level list and remembered credentials in
 * shared preferences, and the module open status in OpenstatusEntity. It also signs the user into
 * the TCP session through the manager singletons. logout reverses this: it clears the stored user
 * data and stops the services. readUser, saveAvatar, saveLoginName and queryQingdaoOpen all read
 * the row that persistLoginResponse writes, so they need a login to have been persisted first.
 */
package com.fenlerio.biz.account_related.login.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.synodor.manager.BoardCastManager;
import com.fenlerio.synodor.manager.FriendManager;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.manager.MatchManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.service.NettyService;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessAccountService;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.litepal.LitePal;

/**
 * describe：Login模块Model
 * 登录，持久化数据，登录棋易，棋易退出登录
 */
public class LoginModel extends BaseModel {

    private static final String TAG = "LoginModel";

    /**
     * Created once when the model is constructed, from the mHttpManager inherited from BaseModel,
     * and reused by every queryQingdaoOpen call.
     */
    private ChessQingdaoService qingdaoService = mHttpManager
            .createApi(ChessQingdaoService.class);

    /**
     * 登录
     *
     * @param userName 用户名
     * @param password 密码
     * @param type     登录类型
     */
    public Observable<LoginResponse> login(@NonNull String userName,
                                           @NonNull String password, @NonNull String type) {

        // Each map entry becomes one request parameter keyed by its string, so the key names must
        // match what the login endpoint expects.
        Map<String, String> map = new HashMap<>();

        map.put("user_name", userName);
        map.put("password", password);
        map.put("type", type);

        // The fixed value is sent on every request, and the device fields below are read at call
        // time, so each request reports the app version and device model current at that moment.
        map.put("equipment", "2");
        map.put("client_version", AppUtils.getAppVersionName());
        map.put("equipment_type", DeviceUtils.getModel());
        map.put("supplier", DeviceUtils.getManufacturer());
        map.put("system_version", DeviceUtils.getSDKVersionName());

        // A new ChessAccountService is created on each call, and the shared switchSchedulers
        // transformer is applied before the Observable is returned to the caller.
        return mHttpManager.createApi(ChessAccountService.class)
                .login(map).compose(RxTransformer.switchSchedulers());
    }

    /**
     * describe: 持久化登录者信息
     */
    public boolean persistLoginResponse(LoginResponse response) {
        // The level list is stored as a JSON string in shared preferences under the name "levels"
        // and key "levels", replacing any earlier value on each login.
        new ShareUtils(BaseApplication.getContext()).setStringForShare("levels", "levels", new Gson().toJson(response.getLevels()));

        // Deleting every row first keeps the table at one user, so readUser's findLast returns
        // exactly the user saved here.
        LitePal.deleteAll(UserEntity.class);
        UserEntity userEntity = new UserEntity();
        userEntity.setUserId(response.getUser_id());
        userEntity.setUserName(response.getUser_name());
        // The response must carry non-null allInfo and school objects, because their getters are
        // used directly; numbers pass through String.valueOf, so a score of 120 is stored as
        // "120".
        userEntity.setCurrScore(String.valueOf(response.getAllInfo().getCur_score()));
        userEntity.setLevelName(response.getAllInfo().getLevel_name());
        userEntity.setAvatar(response.getAllInfo().getFace_img());
        userEntity.setSchoolId(String.valueOf(response.getSchool().getSchool_id()));
        userEntity.setSchoolName(response.getSchool().getSchool_name());
        userEntity.setSchoolType(response.getSchool().getSchool_type());
        userEntity.setNickName(response.getNice_name());
        userEntity.setSex(String.valueOf(response.getAllInfo().getSex()));
        userEntity.setAge(String.valueOf(response.getAllInfo().getAge()));
        userEntity.setPhoneNumber(response.getPhone_number());
        userEntity.setRealName(response.getReal_name()); //真实姓名
        userEntity.setPassword(response.getPassword());

        userEntity.setUuid(response.getRedis_uuid());
        //标识用户身份
        userEntity.setIden(String.valueOf(response.getIden()));
        //用户的称号
        userEntity.setTitle(response.getAllInfo().getTitle());
        userEntity.setIsFirstLogin(response.getFirstLogin());

        userEntity.setCoachId(String.valueOf(response.getSchool().getCoach_id()));
        userEntity.setCoachName(response.getSchool().getCoach_name());
        userEntity.setPayEndTime(response.getAllInfo().getPay_endtime());
        // Returns LitePal's save result: true once the new row has been written.
        return userEntity.save();
    }

    /**
     * describe: 登录TCP
     *
     * @param id
     * @param uuid
     */
    public void loginSynoDor(String id, String uuid) {
        // Results of the getInstance calls for FriendManager, MatchManager, SendWork and
        // BoardCastManager are discarded, so those calls matter only for what getInstance does
        // when it runs, before login() is reached.
        LoginManager loginManager = LoginManager.getInstance(BaseApplication.getContext());
        FriendManager.getInstance(BaseApplication.getContext());
        GameManager gameManager = GameManager.getInstance(BaseApplication.getContext());
        MatchManager.getInstance(BaseApplication.getContext());
        SendWork.getInstance(BaseApplication.getContext());
        BoardCastManager.getInstance(BaseApplication.getContext());
        gameManager.gameClear();
        Log.e("TCP", BaseApplication.getContext().getString(R.string.server_url) + "base/idValidUuid.do?userId=" + id);
        // PLAT, KEY and TOKEN are set before login() is called; for example, id "1024" gives the
        // KEY "ZY1024", and uuid becomes the TOKEN.
        loginManager.setPLAT("ZY");
        loginManager.setKEY("ZY" + id);
        loginManager.setTOKEN(uuid);
        loginManager.login();
        // UID is read after login() returns and is only logged.
        Log.d(TAG, "loginSynoDor: " + loginManager.getUID());
    }

    /**
     * describe: 读取持久化登录者信息
     */
    public UserEntity readUser() {
        // Returns the most recently saved row, which is the only row after persistLoginResponse;
        // LitePal returns null when the table is empty.
        return LitePal.findLast(UserEntity.class);
    }

    /**
     * describe: 清除持久化登录者信息
     */
    public int clearUser() {
        // Clearing the user also resets the "hwread" flag to false, so the next user starts with
        // it unset.
        setHWRead(false);
        return LitePal.deleteAll(UserEntity.class);
    }

    /**
     * describe: 清除载入的拓展课角色信息
     */
    public void clearPersistScientificRole() {
        LitePal.deleteAll(ScientificRoleEntity.class);
    }

    /**
     * describe: 棋易退出登录
     * 清除用户信息、TCP被挂停止
     */
    public Observable<Unit> logout() {
        // The work runs each time the Observable is subscribed, not when logout() is called, and
        // on the subscribing thread, because no scheduler is applied here.
        return Observable
                .create(new ObservableOnSubscribe<Unit>() {
                    @Override
                    public void subscribe(ObservableEmitter<Unit> emitter) throws Exception {
                        // Stored data is cleared before the services are stopped. An exception
                        // from any step goes to the subscriber as an error, so the Unit below is
                        // emitted only after every step has run.
                        clearUser();
                        clearPersistScientificRole();
                        SendWork.getInstance(BaseApplication.getContext()).stopService();
                        BaseApplication.getInstance().Cancellation();
                        NettyService.getInstance().stop();

                        emitter.onNext(Unit.INSTANCE);
                    }
                });
    }

    //持久化一个登录者 （如果要登录别的用户，后登录的用户账号密码会永久存进共享文件）
    public void presistLoginUser(LoginResponse response) {
        // Each call overwrites the account and password in the "loginuser" file; LoginActivity
        // reads these same keys to prefill the form and to resolve the masked password.
        SPUtils.getInstance("loginuser")
                .put("keyloginuseraccount", response.getUser_name());

        SPUtils.getInstance("loginuser")
                .put("keyloginuserpwd", response.getPassword());

    }

    //持久化称号请求缓存
    public void persistTitleCache(String schoolName) {
        // Writes the school name under one key in the "titlecache" file, opened with mode 0,
        // replacing any previous value.
        SPUtils.getInstance("titlecache", 0)
                .put("titlecachekey", schoolName);
    }

    //持久化称号请求缓存为空
    public void clearTitleCache() {
        // clear() removes every key in the "titlecache" file, not only "titlecachekey".
        SPUtils.getInstance("titlecache", 0)
                .clear();
    }

    /**
     * describe: 修改持久化登录中的avatar
     */
    public boolean saveAvatar(String avatar) {
        // Edits the existing persisted row in place and saves it back, so a user must already have
        // been persisted.
        UserEntity userEntity = readUser();
        userEntity.setAvatar(avatar);
        return userEntity.save();
    }

    /**
     * describe: 修改持久化登录中的loginName
     */
    public boolean saveLoginName(String loginName) {
        UserEntity userEntity = readUser();
        userEntity.setUserName(loginName);
        return userEntity.save();
    }

    public void setHWRead(boolean isRead) {
        SPUtils.getInstance("hw").put("hwread", isRead);
    }

    public boolean getHWRead(boolean isRead) {
        // Returns the stored flag, which SPUtils reads as false when it was never set.
        return SPUtils.getInstance("hw").getBoolean("hwread");
    }

    /**
     * describe:        查看青岛专属模块的开放情况
     */
    public Observable<OpenstatusResponse> queryQingdaoOpen() {
        // The school id is stored as a String and parsed back to an int here, so "37" becomes 37;
        // a stored user with a numeric school id is required.
        UserEntity userEntity = readUser();
        return qingdaoService
                .queryPackageOpen(Integer
                        .parseInt(userEntity.getSchoolId()))
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * describe:        将信息持久化
     */
    public void persistOpenstatusResponse(OpenstatusResponse response) {
        // Uses the same delete-then-save pattern as persistLoginResponse, so the table holds at
        // most the latest status.
        LitePal.deleteAll(OpenstatusEntity.class);
        OpenstatusEntity openstatusEntity = new OpenstatusEntity();
        openstatusEntity.setIsOpen(response.getIsOpen());
        openstatusEntity.setStatusCode(response.getStatusCode());
        openstatusEntity.setExternalLink(response.getExternalLink());
        openstatusEntity.save();
    }
}
