/*
 * Lifecycle contract a view drives: start to load, onDestroy to release.
 */
package com.jaltavel.component_base.base;

/**
 * @Describe Presenter基类
 */

public interface BasePresenter {
    void start();

    void onDestroy();
}
