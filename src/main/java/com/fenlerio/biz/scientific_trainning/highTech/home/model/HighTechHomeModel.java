/*
 * Wraps the scientific-training HTTP service for the high-tech home screen. The constructor builds
 * the service from the inherited HTTP manager. Two methods issue requests with the shared
 * scheduler transformer applied. One method produces the training-type list locally, and the
 * presenter subscribes to all three.
 */
package com.fenlerio.biz.scientific_trainning.highTech.home.model;

import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientific_trainning.base.BaseScientficModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechContinueResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class HighTechHomeModel extends BaseScientficModel {

    private static final String TAG = "HighTechHomeModel";

    private ChessScientificService scientificService;

    public HighTechHomeModel() {
        scientificService = mHttpManager.createApi(ChessScientificService.class);
    }

    /**
     * The type is sent as its decimal string under map_code, so passing 2 yields map_code "2"
     * alongside role_id.
     */
    public Observable<HighTechContinueResponse> continueTrain(@Nonnull final String roleId,
                                                              @Nonnull final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("role_id", roleId);
        params.put("map_code", String.valueOf(type));

        return scientificService.continueTrain(params).compose(RxTransformer.switchSchedulers());
    }

    public Observable<HighTechTabOpenStatusResponse> openStatus() {
        return scientificService.getHighTechTabOpenStatus().compose(RxTransformer.switchSchedulers());
    }

    /**
     * Emits every HighTechType constant in declaration order and collects them into one list, so
     * the grid order follows the enum order; no network call is made.
     */
    public Single<List<HighTechType>> generateTypes() {
        return Observable.fromArray(HighTechType.values()).toList();
    }
}
