package com.ixnono.component_ilive_sdk.bo;

/**
 * What IAVService.login needs: the user's name and its signature.
 */
public class LoginBO {

    private String userName;
    private String userSig;

    public LoginBO(String userName, String userSig) {
        this.userName = userName;
        this.userSig = userSig;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSig() {
        return userSig;
    }
}
