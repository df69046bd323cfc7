/*
 * Declares two hooks, one for each side, to run when a refresh begins.
 */
package com.fenlerio.controls;

public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();

}
