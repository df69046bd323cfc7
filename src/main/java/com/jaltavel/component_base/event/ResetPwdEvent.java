package com.jaltavel.component_base.event;

/**
 * Posted after a password reset, so the login screen can fill in the account and the new password.
 */
public class ResetPwdEvent extends BaseEvent {
    private String account;
    private String pwd;

    private ResetPwdEvent(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

    public static ResetPwdEvent newInstance(String account, String pwd) {
        return new ResetPwdEvent(account, pwd);
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }
}
