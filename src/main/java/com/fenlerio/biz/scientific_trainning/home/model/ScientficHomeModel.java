/*
 * Data source for the scientific-training home screen. It wraps the remote role lookup and role
 * registration calls, and both return Observables already switched to the shared schedulers. It
 * also reads the user and the tab open status from the local LitePal database. Role persistence
 * comes from BaseScientficModel.
 */
package com.fenlerio.biz.scientific_trainning.home.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.scientific_trainning.base.BaseScientficModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.scientificTraining.GetRoleResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.RegisterRoleResponse;

import io.reactivex.Observable;

import java.util.Map;

import org.litepal.LitePal;

public class ScientficHomeModel extends BaseScientficModel {
    private static final String TAG = "ScientficHomeModel";
    private ChessScientificService scientificService;

    private LoginModel loginModel;

    public ScientficHomeModel() {
        this.loginModel = new LoginModel();
        // mHttpManager comes from BaseScientficModel; the service is created once per model
        // instance and reused for every call.
        this.scientificService = mHttpManager.createApi(ChessScientificService.class);
    }

    public Observable<GetRoleResponse> getRole(String userId) {
        // The returned Observable is already scheduled, so a caller can subscribe and update views
        // in its callbacks without switching threads again.
        return scientificService.getRole(userId)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<RegisterRoleResponse> registerRole(String userId, String sex, String nickname) {
        // The registration call receives these three form fields; the keys must match the names
        // the server reads.
        Map<String, String > map = new ArrayMap<>();
        map.put("user_id", userId);
        map.put("sex", sex);
        map.put("nick_name", nickname);

        return scientificService.registerRole(map)
                .compose(RxTransformer.switchSchedulers());
    }

    //获取用户
    public UserEntity readUser() {
        // LitePal.findLast returns the row with the highest id, or null when the table is empty.
        return LitePal.findLast(UserEntity.class);
    }

    //获取青岛tab开启状态
    public OpenstatusEntity readOpenstatus() {
        // As with readUser, this gives the last stored row or null if none has been saved.
        return LitePal.findLast(OpenstatusEntity.class);
    }
}
