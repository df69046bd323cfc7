/*
 * Serves the main page's data. It reads the most recently saved UserEntity from LitePal and builds
 * request parameters from it for four HTTP services. It also keeps the last open-status response
 * as a single stored row. The network methods return Observables and differ in threading: some
 * only subscribe on the io scheduler, while others use RxTransformer. The first-login flag that
 * changeFirstLogin rewrites is sent by getStudentInfo and getMainpageInfo, so the flag's state at
 * call time decides what they send.
 */
package com.fenlerio.biz.main_page.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.user_center.model.UserCenterModel;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.service.ChessMainPageService;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.UserGameInfoResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkNotiResponse;
import com.jaltavel.component_base.orm.response.mainPage.AnnouncementResponse;
import com.jaltavel.component_base.orm.response.mainPage.MainPageInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.orm.response.user_info.FindUserResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Describe: 主页数据
 */
public class MainModel extends BaseModel {
    private static final String TAG = "MainModel";

    /**
     * The service proxies are created once per MainModel from the inherited mHttpManager, when the
     * instance is built.
     */
    private ChessMainPageService mainPageService = mHttpManager.createApi(ChessMainPageService.class);
    private ChessHomeworkService homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    private ChessQingdaoService qingdaoService = mHttpManager.createApi(ChessQingdaoService.class);
    private ChessUserInfoService userInfoService = mHttpManager.createApi(ChessUserInfoService.class);

    private LoginModel loginModel = new LoginModel();

    /**
     * 获取本地存储的用户数据
     *
     * @return UserEntity user entity
     */
    public UserEntity readUser() {
        // findLast returns the row saved most recently, or null when no user row exists.
        return LitePal.findLast(UserEntity.class);
    }

    /**
     * 作业信息
     *
     * @return response
     */
    public Observable<HomeworkNotiResponse> getHomeworkNoti() {
        return homeworkService.getHomeworkNoti(readUser().getUserId())
                .compose(RxTransformer.unwrap());
    }

    /**
     * 下载公告信息
     *
     * @return response
     */
    public Observable<AnnouncementResponse> getAnnouncement() {
        Map<String, String> map = new ArrayMap<>();
        map.put("school_id", readUser().getSchoolId());
        // Only subscribeOn is applied here, so results arrive on an io thread unless the caller
        // observes them on another scheduler.
        return mainPageService.getAnnouncement(map).subscribeOn(Schedulers.io());
    }

    /**
     * 查看孩子信息
     *
     * @return response
     */
    public Observable<StudentInfoResponse> getStudentInfo() {
        // A stored first-login value of 0 sends type "2", and any other value sends "1"; for
        // example, 1 gives "1".
        String mode = readUser().getIsFirstLogin() == 0 ? "2" : "1";
        Map<String, String> map = new ArrayMap<>();
        // Each readUser call here runs a separate database query for the same user.
        map.put("userId", readUser().getUserId());
        map.put("type", mode);
        map.put("clientType", String.valueOf(2));
        return mainPageService.getStudentInfo(map).subscribeOn(Schedulers.io());
    }

    /**
     * 获取游戏房间信息
     *
     * @return response
     */
    public Observable<UserGameInfoResponse> getGameInfo() {
        Map<String, String> map = new ArrayMap<>();
        map.put("userId", readUser().getUserId());
        return mainPageService.getGameInfo(map).subscribeOn(Schedulers.io());
    }

    /**
     * 获取主页信息
     *
     * @return response
     */
    public Observable<MainPageInfoResponse> getMainpageInfo() {
        UserEntity userEntity = readUser();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userEntity.getSchoolId());
        params.put("userId", userEntity.getUserId());
        params.put("equipment", String.valueOf(2));
        // The flag is sent as its decimal text, so a first-login value of 1 becomes "1".
        params.put("firstLogin", String.valueOf(userEntity.getIsFirstLogin()));
        return mainPageService.getMainPageInfo(params).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 查询青岛开服状态
     *
     * @return .
     */
    public Observable<OpenstatusResponse> queryQingdaoOpen() {
        UserEntity userEntity = readUser();
        // The stored school id must be numeric text; "12" becomes 12. A non-numeric id makes
        // parseInt throw NumberFormatException when this method is called, before any Observable
        // exists, so the failure does not reach the subscriber's onError.
        return qingdaoService.queryPackageOpen(Integer.parseInt(userEntity.getSchoolId()))
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * 持久化存储{@link OpenstatusResponse}
     *
     * @param response param
     */
    public void persistOpenstatusResponse(OpenstatusResponse response) {
        // Deleting all rows first keeps at most one open-status row, so readOpenstatus's findLast
        // returns the one saved here. Only isOpen and statusCode are kept from the response.
        LitePal.deleteAll(OpenstatusEntity.class);
        OpenstatusEntity entity = new OpenstatusEntity();
        entity.setIsOpen(response.getIsOpen());
        entity.setStatusCode(response.getStatusCode());
        entity.save();
    }

    /**
     * 读取青岛开服状态
     *
     * @return .
     */
    public OpenstatusEntity readOpenstatus() {
        return LitePal.findLast(OpenstatusEntity.class);
    }

    /**
     * 修改第一次登陆状态
     *
     * @return boolean
     */
    public boolean changeFirstLogin() {
        UserEntity entity = readUser();
        // Only a value of 1 is changed, to 0, and the result of save is returned. Any other value
        // leaves the row untouched and returns false.
        if (entity.getIsFirstLogin() == 1) {
            entity.setIsFirstLogin(0);
            return entity.save();
        }else {
            return false;
        }
    }

    /**
     * 第三方登录，包括ChessEase
     *
     * @return .
     */
    public Observable<FindUserResponse> getThirdInfo() {
        // A missing stored user is reported as a LogoutException through the Observable rather
        // than thrown, so subscribers handle it in onError.
        if (loginModel.readUser() == null) {
            Throwable noLoginException = new UserCenterModel.LogoutException("userEntity is null");
            return Observable.error(noLoginException);
        }

        int uid = LoginManager.getInstance(BaseApplication.getContext()).getUID();
        // A UID of 0 is treated as not logged in to SynoDor and is also reported as
        // LogoutException.
        if (uid == 0) {
            Throwable throwable = new UserCenterModel.LogoutException(" 无法获取ChessEase Uid");
            return Observable.error(throwable);
        }

        // The numeric UID is sent as its decimal text, for example 1234 becomes "1234".
        return userInfoService.findUser(String.valueOf(uid))
                .compose(RxTransformer.switchSchedulers());
    }
}
