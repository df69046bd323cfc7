/*
 * Reads the current user for the global dialog code by handing the call to a LoginModel that each
 * instance creates for itself.
 */
package com.fenlerio.biz.global_dialog.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;

public class GlobalDialogModel extends BaseModel {

    private static final String TAG = "GlobalDialogModel";

    private LoginModel loginModel = new LoginModel();

    public UserEntity readUser() {
        return loginModel.readUser();
    }
}
