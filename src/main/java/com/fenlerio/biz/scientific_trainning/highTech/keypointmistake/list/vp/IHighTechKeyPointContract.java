/*
 * Defines the list screen's two sides. The presenter side loads a page and holds the chosen list
 * kind. The view side receives a first page, a further page or an error message.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.vp;

import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.model.HighTechKeyPointModel;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

import java.util.List;

public interface IHighTechKeyPointContract {

    interface IHighTechKeyPointPresenter extends BasePresenter {
        void getKeyPointOrMistake();
        void persisteType(HighTechKeyPointModel.KeyPointMistake type);
        HighTechKeyPointModel.KeyPointMistake getPersistType();
    }

    interface IHighTechKeyPointView extends BaseView<IHighTechKeyPointPresenter> {
        void getDataSucceed(List<HighTechKeyPointResponse> data);
        /**
         * The presenter calls this for replies made at a non-zero offset; the screen treats an
         * empty list as the end of paging.
         */
        void getDataSucceedMore(List<HighTechKeyPointResponse> data);
        void getDataFailed(String error);
    }
}
