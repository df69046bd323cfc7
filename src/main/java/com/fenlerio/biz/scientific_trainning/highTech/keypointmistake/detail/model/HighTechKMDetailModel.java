/*
 * Deletes a key-point mistake entry on the server through the chess scientific-training HTTP
 * service, which is built once from the inherited mHttpManager.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.model;

import com.fenlerio.biz.scientific_trainning.base.BaseScientficModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechDeleteResponse;

import io.reactivex.Observable;

import javax.annotation.Nonnull;

public class HighTechKMDetailModel extends BaseScientficModel {
    private static final String TAG = "HighTechKMDetailModel";

    private ChessScientificService scientificService = mHttpManager.createApi(ChessScientificService.class);

    public HighTechKMDetailModel() {
    }

    public Observable<HighTechDeleteResponse> delete(@Nonnull String id) {
        // Wraps the single id in square brackets, so id "42" is sent as "[42]"; the result passes
        // through RxTransformer.switchSchedulers before the caller subscribes.
        return scientificService.highTechDelete("[" + id + "]")
                .compose(RxTransformer.switchSchedulers());
    }
}
