/*
 * Supplies the castle ranking-list request and the stored user and role whose ids that request
 * needs. getList puts a school id and a role id into a form map and returns the scientific
 * service's Observable with RxTransformer's scheduler switch applied. readUser and readRole hand
 * off to the login model and the scientific-home model, so a caller can read both ids before
 * asking for the list.
 */
package com.fenlerio.biz.scientific_trainning.castle.list.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.scientific_trainning.home.model.ScientficHomeModel;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;

import io.reactivex.Observable;

import java.util.Map;

import javax.annotation.Nonnull;

public class CastleListModel extends BaseModel {
    private static final String TAG = "CastleListModel";
    private LoginModel loginModel = new LoginModel();
    private ScientficHomeModel scientficHomeModel = new ScientficHomeModel();

    /**
     * Java runs field initializers after the superclass constructor, so this relies on BaseModel
     * having set mHttpManager by then.
     */
    private ChessScientificService scientificService = mHttpManager.createApi(ChessScientificService.class);

    public Observable<CastleListResponse> getList(@Nonnull  String school, @Nonnull  String roleId) {
        // The keys are the form fields the ranking endpoint reads; each id goes in as given, with
        // no trimming or checks.
        Map<String,String>map =new ArrayMap<>();
        map.put("school_id", school);
        map.put("role_id", roleId);
        return scientificService.getRankingList(map).compose(RxTransformer.switchSchedulers());
    }

    public UserEntity readUser(){
        return loginModel.readUser();
    }

    public ScientificRoleEntity readRole() {
        return scientficHomeModel.readRole();
    }
}
