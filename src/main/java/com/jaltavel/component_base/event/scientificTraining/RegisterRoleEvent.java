/*
 * A BaseEvent carrying a nickname and a sex value as plain strings, set through newInstance and
 * read through getters; neither is checked, so empty or null strings pass through. toString quotes
 * both, e.g. newInstance("a","b") prints RegisterRoleEvent{nickName='a', sex='b'}.
 */
package com.jaltavel.component_base.event.scientificTraining;

import com.jaltavel.component_base.event.BaseEvent;

public class RegisterRoleEvent extends BaseEvent {
    private String nickName;
    private String sex;

    private RegisterRoleEvent(String nickName, String sex) {
        this.nickName = nickName;
        this.sex = sex;
    }

    public static RegisterRoleEvent newInstance(String nickName, String sex) {
        return new RegisterRoleEvent(nickName, sex);
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public String toString() {
        return "RegisterRoleEvent{" +
                "nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
