/*
 * Base model for teaching screens that reads the logged-in user by delegating to a LoginModel it
 * creates for itself.
 */
package com.fenlerio.biz.teach_online.teaching.base;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;

public class TeachingBaseModel extends BaseModel {
    private static final String TAG = "TeachingBaseModel";

    private LoginModel loginModel = new LoginModel();


    public UserEntity readUser() {
        return loginModel.readUser();
    }


}
