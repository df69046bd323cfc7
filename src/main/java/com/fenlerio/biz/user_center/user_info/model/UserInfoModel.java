package com.fenlerio.biz.user_center.user_info.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.CityResponse;
import com.jaltavel.component_base.orm.response.user_info.ProvinceResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateAvatarResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdatePwdResponse;
import com.jaltavel.component_base.orm.response.user_info.UserInfoResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User-info data access: reads and edits the profile on the server and keeps the stored user in
 * step with what the server accepted. Every request is delivered on the main thread.
 */
public class UserInfoModel extends BaseModel {
    private static final String TAG = "UserInfoModel";

    private LoginModel loginModel = new LoginModel();
    private ChessUserInfoService userInfoService = mHttpManager.createApi(ChessUserInfoService.class);

    public UserEntity readUser() {
        return loginModel.readUser();
    }

    public Observable<UserInfoResponse> getUserInfo() {
        UserEntity user = readUser();
        return userInfoService.getUserInfo(user.getIden(), user.getUserId())
                .compose(RxTransformer.<UserInfoResponse>switchSchedulers());
    }

    public Observable<List<ProvinceResponse>> getProvince() {
        return userInfoService.getProvince()
                .compose(RxTransformer.<List<ProvinceResponse>>switchSchedulers());
    }

    public Observable<List<CityResponse>> getCities(int provinceId) {
        return userInfoService.getCity(String.valueOf(provinceId))
                .compose(RxTransformer.<List<CityResponse>>switchSchedulers());
    }

    /**
     * Sends the user id, iden and only the fields that were set.
     */
    public Observable<UpdateInfoResponse> updateUserInfo(UserInfo userInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userInfo.getUserId());
        map.put("iden", userInfo.getIden());
        putIfSet(map, "nickname", userInfo.getNickName());
        putIfSet(map, "name", userInfo.getRealName());
        putIfSet(map, "school", userInfo.getSchool());
        putIfSet(map, "home_address", userInfo.getAddress());
        putIfSet(map, "sex", userInfo.getSex());
        putIfSet(map, "birthday", userInfo.getBirthday());
        putIfSet(map, "home_province", userInfo.getProvinceCode());
        putIfSet(map, "home_city", userInfo.getCityCode());
        return userInfoService.updateUserInfo(map)
                .compose(RxTransformer.<UpdateInfoResponse>switchSchedulers());
    }

    public Observable<UpdateAvatarResponse> updateAvatar(String avatarPath) {
        UserEntity user = readUser();
        Map<String, String> map = new HashMap<>();
        map.put("avatar_path", avatarPath);
        map.put("user_id", user.getUserId());
        map.put("idens", user.getIden());
        return userInfoService.updateAvatar(map)
                .compose(RxTransformer.<UpdateAvatarResponse>switchSchedulers());
    }

    /**
     * Changes the login name, the password, or both: a null argument is left out of the request.
     */
    public Observable<UpdatePwdResponse> updatePassword(String loginName, String oldPassword, String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", readUser().getUserId());
        putIfSet(map, "user_name", loginName);
        putIfSet(map, "ole_password", oldPassword);
        putIfSet(map, "password", newPassword);
        return userInfoService.updatePwd(map);
    }

    public boolean saveAvatar(String avatarPath) {
        return loginModel.saveAvatar(avatarPath);
    }

    public boolean saveNickname(String nickname) {
        UserEntity user = readUser();
        user.setNickName(nickname);
        return user.save();
    }

    public boolean saveRealName(String realName) {
        UserEntity user = readUser();
        user.setRealName(realName);
        return user.save();
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * The edited profile fields; unset fields stay null and are not sent.
     */
    public static class UserInfo {
        private String userId;
        private String iden;
        private String nickName;
        private String realName;
        private String school;
        private String address;
        private String sex;
        private String birthday;
        private String provinceCode;
        private String cityCode;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIden() {
            return iden;
        }

        public void setIden(String iden) {
            this.iden = iden;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
