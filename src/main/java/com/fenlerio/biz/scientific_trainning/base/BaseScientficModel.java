package com.fenlerio.biz.scientific_trainning.base;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import javax.annotation.Nonnull;

import org.litepal.LitePal;

/**
 * @ClassName BaseScientficModel
 * @description 科学训练模块的一些公共的业务逻辑
 * 比如持久化role到本地
 */

public class BaseScientficModel extends BaseModel {

    private static final String TAG = "BaseScientficModel";

    private LoginModel mLoginModel;

    public BaseScientficModel() {
        mLoginModel = new LoginModel();
    }


    /**
     * method:readRole
     * description：读取本地最后保存的角色信息
     *
     * @return com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity
     */
    public ScientificRoleEntity readRole() {
        // persistRole deletes every row before saving, so the last row found here is the only role
        // stored. If nothing has been saved yet, there is no row to return.
        return LitePal.findLast(ScientificRoleEntity.class);
    }


    /**
     * method:persistRole
     * description: 持久化了一个角色信息
     *
     * @param roleId role的标识符
     * @param sex    男童||女童
     * @param extra  未使用
     * @return io.reactivex.Observable<java.lang.Boolean>
     */
    public Observable<Boolean> persistRole(@Nonnull String roleId, @Nonnull String sex, @Nonnull String extra, @Nonnull String userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // Clearing the table first keeps at most one role row. The clear and the save run
                // in one transaction, so if the save fails the old role is kept.
                ScientificRoleEntity entity = new ScientificRoleEntity();
                entity.setRoleId(roleId);
                entity.setSex(sex);
                // An exception thrown here, for example from a missing user, reaches the
                // subscriber as onError.
                entity.setNickName(mLoginModel.readUser().getNickName());
                entity.setUserId(userId);
                boolean result;
                LitePal.beginTransaction();
                try {
                    LitePal.deleteAll(ScientificRoleEntity.class);
                    result = entity.save();
                    if (result) {
                        LitePal.setTransactionSuccessful();
                    }
                } finally {
                    LitePal.endTransaction();
                }
                if (result) {
                    // onComplete is never called, so subscribers must react to onNext rather than
                    // to completion.
                    emitter.onNext(result);
                } else {
                    emitter.onError(new IllegalArgumentException("持久化角色信息发生错误, 请重新进入页面"));
                }
            }
        }).compose(RxTransformer.<Boolean>switchSchedulers());
    }


}
