package com.ixnono.component_ilive_sdk.bo;

/**
 * What IAVService.init needs: the account type and the SDK app id.
 */
public class InitBO {

    private int accountType;
    private int sdkAppId;

    public InitBO(int accountType, int sdkAppId) {
        this.accountType = accountType;
        this.sdkAppId = sdkAppId;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
