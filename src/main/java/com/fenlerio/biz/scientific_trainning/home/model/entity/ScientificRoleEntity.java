package com.fenlerio.biz.scientific_trainning.home.model.entity;

import org.litepal.crud.LitePalSupport;

public class ScientificRoleEntity extends LitePalSupport {
    private String roleId;
    private String sex;
    private String nickName;
    private String userId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
