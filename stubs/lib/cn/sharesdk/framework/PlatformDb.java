// Plain stand-in for ShareSDK (cn.sharesdk.framework): the signed-in account of a platform; here nobody is signed in.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
