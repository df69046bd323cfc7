/*
 * View side of the pairing; a presenter hands itself over through setPresenter.
 */
package com.jaltavel.component_base.base;

/**
 * @Describe View层基类
 */

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
