/*
 * Builds the network calls behind the wheel game list screen. Each public method reads the stored
 * user through LoginModel, calls a service created from mHttpManager and applies
 * RxTransformer.switchSchedulers. It then maps the response so that a non-200 status code becomes
 * an IllegalStateException carrying the server's error message. Subscribers therefore get either
 * the response data in onNext or a failure in onError, never a failed response object.
 * UserCoachInfo is a plain holder for a user's and a coach's avatar, name and score.
 */
package com.fenlerio.biz.game.wheel.list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessAccountService;
import com.jaltavel.component_base.http.service.ChessGameWheelService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.gameWheel.StudentWheelListResponse;
import com.jaltavel.component_base.orm.response.gameWheel.UserAllInfoResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.annotation.Nonnull;

public class WheelGameListModel extends BaseModel {

    private static final String TAG = "WheelGameListModel";

    /**
     * Source of the logged-in user; every request reads the user afresh through readUser rather
     * than caching it.
     */
    private LoginModel loginModel;

    private ChessGameWheelService chessGameWheelService;

    private ChessAccountService chessAccountService;

    /**
     * Both services are built once here from mHttpManager, inherited from BaseModel, and are
     * reused by every request.
     */
    public WheelGameListModel(){
        loginModel = new LoginModel();
        chessGameWheelService = mHttpManager.createApi(ChessGameWheelService.class);

        chessAccountService = mHttpManager.createApi(ChessAccountService.class);
    }

    /**
     * Emits the wheel list for the current coach and student. Both ids are parsed to int when this
     * method is called, so a non-numeric or null id throws NumberFormatException to the caller
     * before any Observable exists.
     */
    public Observable<List<StudentWheelListResponse.DataBean>> getList(){
        UserEntity user = readUser();
        return chessGameWheelService.studentWheelList(Integer.parseInt(user.getCoachId()), Integer.parseInt(user.getUserId()))
                .compose(RxTransformer.switchSchedulers())
                .map(new Function<StudentWheelListResponse, List<StudentWheelListResponse.DataBean>>() {
                    @Override
                    public List<StudentWheelListResponse.DataBean> apply(StudentWheelListResponse response) throws Exception {
                        // The status code arrives as text and is parsed, so "200" passes and any
                        // other number becomes an error; a non-numeric code raises
                        // NumberFormatException, which RxJava also delivers to onError.
                        if (Integer.parseInt(response.getStatusCode()) == 200){
                            return response.getData();
                        } else {
                            throw new IllegalStateException(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Asks the server to let the current user enter the wheel with the given id; the id goes as
     * both the first and the third argument, and the user id is parsed to int at call time.
     */
    public Observable<HttpResponse> studentEnter(@Nonnull String id){
        return chessGameWheelService.studentEnter(id, Integer.parseInt(readUser().getUserId()), id)
                .compose(RxTransformer.switchSchedulers())
                .map(new Function<HttpResponse, HttpResponse>() {
                    @Override
                    public HttpResponse apply(HttpResponse response) throws Exception {
                        // only a status code of 200 is treated as a successful enter
                        if ("200".equals(String.valueOf(response.getStatusCode()))){
                            return response;
                        } else  {
                            throw new IllegalStateException(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Fetches the full profile of the current user; unlike the other calls, the user id is passed
     * as a string, so nothing is parsed here.
     */
    public Observable<UserAllInfoResponse.DataBean> getAllUserInfo(){
        return chessAccountService.getUserAllInfo(readUser().getUserId())
                .compose(RxTransformer.switchSchedulers())
                .map(new Function<UserAllInfoResponse, UserAllInfoResponse.DataBean>() {
                    @Override
                    public UserAllInfoResponse.DataBean apply(UserAllInfoResponse userAllInfoResponse) throws Exception {
                        // Here the status code is compared as a number, so only exactly 200 yields
                        // the data.
                        if (userAllInfoResponse.getStatusCode() != 200) {
                            throw new IllegalStateException(userAllInfoResponse.getErrorMsg());
                        } else
                            return userAllInfoResponse.getData();
                    }
                });
    }


    /**
     * Delegates to LoginModel on each call, so a change to the stored user shows up in the next
     * request.
     */
    public UserEntity readUser() {
        return loginModel.readUser();
    }
    /**
     * Mutable bean with no validation; the scores default to 0 and the strings to null until they
     * are set.
     */
    public static class UserCoachInfo{
        private String userAvatar;
        private String userName;
        private int userScore;
        private String coachAvatar;
        private String coachName;
        private int coachScore;

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public String getCoachAvatar() {
            return coachAvatar;
        }

        public void setCoachAvatar(String coachAvatar) {
            this.coachAvatar = coachAvatar;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public int getCoachScore() {
            return coachScore;
        }

        public void setCoachScore(int coachScore) {
            this.coachScore = coachScore;
        }

        @Override
        public String toString() {
            // Null fields print as the text null, for example userName='null'.
            return "UserCoachInfo{" +
                    "userAvatar='" + userAvatar + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userScore=" + userScore +
                    ", coachAvatar='" + coachAvatar + '\'' +
                    ", coachName='" + coachName + '\'' +
                    ", coachScore=" + coachScore +
                    '}';
        }
    }
}
