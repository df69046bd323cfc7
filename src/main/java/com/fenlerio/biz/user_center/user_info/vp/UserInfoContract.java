/*
 * Defines the contract between the user-info screen and its presenter. The presenter loads and
 * updates profile data and the province list, and reports each outcome to the view through its
 * success or failure callbacks. The view receives its presenter through setPresenter.
 */
package com.fenlerio.biz.user_center.user_info.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.user_info.model.UserInfoModel;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.user_info.CityResponse;
import com.jaltavel.component_base.orm.response.user_info.ProvinceResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.UserInfoResponse;

import io.reactivex.Observable;

import java.util.List;

public interface UserInfoContract {

    interface IUserInfoPresenter extends BasePresenter {

        void getUserInfo();

        UserEntity readUser();

        void getProvincies();

        /**
         * Unlike the other loaders, this hands the city stream back to the caller, who subscribes
         * and handles the results and errors itself.
         */
        Observable<List<CityResponse>> getCities(int id);

        void setSelectedProvince();

        String getSelectedProvince();

        void setSelectedCity();

        String getSelectedCity();

        void updateUserInfo(UserInfoModel.UserInfo userInfo);

        /**
         * Takes the path of a local image file, and the view has no callback for this result.
         */
        void updateAvatar(String imagePath);
    }

    interface IUserInfoView extends BaseView<IUserInfoPresenter> {

        void onUserInfoSucceed(UserInfoResponse response);

        void onUserInfoFailed(String error);

        void onCitiesSucceed(List<CityResponse> cities);

        void onProvinciesSucceed(List<ProvinceResponse> provinces);

        void onProvinciesFailed(String error);

        void onCitiesFailed(String error);

        void onModifySucceed(UpdateInfoResponse updateInfoResponse);

        void onModifyFailed(String localizedMessage);
    }
}
