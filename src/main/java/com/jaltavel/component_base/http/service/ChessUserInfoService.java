/*
 * Declares the user-profile HTTP endpoints for Retrofit: profile and certificate data, phone
 * binding, passwords, avatars, third-party login, region lists, and QR and captcha images. Each
 * call returns an RxJava Observable that sends its request on every subscription. getQRCode and
 * getPicValidCode skip the converter and hand back the raw ResponseBody, which the subscriber has
 * to read and close itself. getProvince and getCity decode straight into a bare List rather than a
 * single response object.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.account.ThirdUserLoginResponse;
import com.jaltavel.component_base.orm.response.user_info.BindOrExchangePhoneResponse;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.CertificateOrUpdateIdentityCardResponse;
import com.jaltavel.component_base.orm.response.user_info.CityResponse;
import com.jaltavel.component_base.orm.response.user_info.DeleteCertifyInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.FindUserResponse;
import com.jaltavel.component_base.orm.response.user_info.InviteCodeResponse;
import com.jaltavel.component_base.orm.response.user_info.ProvinceResponse;
import com.jaltavel.component_base.orm.response.user_info.QueryBindStatusResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateAvatarResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateOrReleasePhoneResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdatePwdResponse;
import com.jaltavel.component_base.orm.response.user_info.UploadPictureResponse;
import com.jaltavel.component_base.orm.response.user_info.UserInfoResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ChessUserInfoService {

    // 获取资格证或身份证信息
    @FormUrlEncoded
    @POST("studentinformation/getExtendInfo.do")
    Observable<CertificateInfoResponse> getCertificateInfo(@Field("user_id") String userId);

    // 获取用户详情信息
    @GET("studentinformation/getstudentNew.do")
    Observable<UserInfoResponse> getUserInfo(@Query("type") String type, @Query("user_id") String userId);

    // 修改用户信息
    @FormUrlEncoded
    @POST("studentinformation/updateinfor.do")
    Observable<UpdateInfoResponse> updateUserInfo(@FieldMap Map<String, String> map);

    // 查询绑定状态
    @GET("studentinformation/getBindInfo.do")
    Observable<QueryBindStatusResponse> queryBindStatus(@Query("user_id") String userId);

    // 绑定或者更改手机号
    @GET("studentinformation/bindPhone.do")
    Observable<BindOrExchangePhoneResponse> bindOrExchangePhone(@Query("user_id") String userId,
                                                                @Query("phone_num") String phoneNum,
                                                                @Query("phone_code") String phoneCode,
                                                                @Query("uid") String uid);

    // 修改或解除
    @GET("studentinformation/updateBindPhone.do")
    Observable<UpdateOrReleasePhoneResponse> updateOrReleasePhone(@Query("user_id") String userId,
                                                                  @Query("phone_num") String phoneNum,
                                                                  @Query("phone_code") String phoneCode,
                                                                  @Query("type") String type);

    // 修改密码
    @GET("studentinformation/updatepassword.do")
    Observable<UpdatePwdResponse> updatePwd(@QueryMap Map<String, String> map);

    // 删除证件信息
    @GET("studentinformation/removeCertification.do")
    Observable<DeleteCertifyInfoResponse> deleteCertify(@Query("user_id") String userId, @Query("type") String type);

    // 认证身份证或更改信息
    @FormUrlEncoded
    @POST("studentinformation/updateUserExtend.do")
    Observable<CertificateOrUpdateIdentityCardResponse> certificateOrUpdateIDentityCard(@Field("card_name") String name,
                                                                                        @Field("card_num") String num,
                                                                                        @Field("user_id") String userId,
                                                                                        @Field("idCardUp") String cardUp,
                                                                                        @Field("idCardDown") String cardDown);

    // 认证或更改象棋证
    @FormUrlEncoded
    @POST("studentinformation/updateUserExtend.do")
    Observable<CertificateOrUpdateIdentityCardResponse> certificateOrUpdateChessCard(@Field("certificate_name") String name,
                                                                                     @Field("certificate_num") String num,
                                                                                     @Field("per_title") String perTitle,
                                                                                     @Field("get_title_time") String getTime,
                                                                                     @Field("user_id") String userId,
                                                                                     @Field("certificate_url") String certificateUrl);

    /**
     * Posts the avatar change as a form body built from the caller's map, so this interface does
     * not fix the keys it must contain.
     */
    @FormUrlEncoded
    @POST("resourceHandle/updateUserAvatar.do")
    Observable<UpdateAvatarResponse> updateAvatar(@FieldMap Map<String, String> map);

    @Multipart
    @POST("resourceHandle/receiveUserAvatar.do")
    Observable<UploadPictureResponse> uploadPicture(@Part MultipartBody.Part part);

    // 获取二维码
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> getQRCode(@Url String url, @FieldMap Map<String, String> map);

    // 获取图形验证码
    @GET("base/createCheckCode.do")
    Observable<ResponseBody> getPicValidCode(@Query("uid") String uid);

    // 查询用户绑定第三方信息
    @GET("thirdUser/findUser.do")
    Observable<FindUserResponse> findUser(@Query("uid") String uid);

    // 获取绑定手机验证码
    @FormUrlEncoded
    @POST("base/sendPhoneCaptchaForBind.do")
    Observable<BindOrExchangePhoneResponse> getSMSCode(@Field("phoneNumber") String mobile,
                                                       @Field("randCheckCode") String rand,
                                                       @Field("uid") String uid,
                                                       @Field("type") String type);

    // 第三方登录
    @FormUrlEncoded
    @POST("thirdUser/login.do")
    Observable<ThirdUserLoginResponse> thirdUserLogin(@FieldMap Map<String ,String> map);

    // 获取省级城市
    @GET("registryCoach/getprovince.do")
    Observable<List<ProvinceResponse>> getProvince();

    //根据省市代码查下级城市
    @GET("registryCoach/getcity.do")
    Observable<List<CityResponse>> getCity(@Query("code") String code);

    //获取分校码
    @GET("main/getCoachClassRoomByUserId.do")
    Observable<InviteCodeResponse> getInviteCode(@Query("userId") String userId);
}
