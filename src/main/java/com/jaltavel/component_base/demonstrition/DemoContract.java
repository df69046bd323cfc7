/*
 * Pairs the demo view and presenter interfaces: the view shows refresh state and news stories, and
 * the presenter adds getLatestNews to start and onDestroy.
 */
package com.jaltavel.component_base.demonstrition;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.entity.LatestNewsEntity;

import java.util.List;

/**
 * @Describe 核心逻辑P层与UI逻辑V层的CP契约类
 */

public interface DemoContract {

    interface IDemoView extends BaseView<IDemoPresenter>{
        void setRefresh(boolean flag);
        void setNewData(List<LatestNewsEntity.StoriesBean> data);
    }

    interface IDemoPresenter extends BasePresenter {
        void getLatestNews();
    }
}
