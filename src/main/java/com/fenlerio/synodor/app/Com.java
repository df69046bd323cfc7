/*
 * Compile-time settings for debug mode, server address and port, heartbeat timing and version
 * code.
 */
package com.fenlerio.synodor.app;

public interface Com {

    /** 是否调试模式 */
    boolean DEBUG = true;

    int SERVER_PORT = 8800;
    String SERVER_IP = "127.0.0.1";
    /**
     * 10 * 1000 folds to 10000, which is 3000 below HEART_CHECK_TIME.
     */
    int HEART_TIME = 10 * 1000;
    int HEART_CHECK_TIME = 13000;
    int APP_VERSION_CODE = 10000;
}
