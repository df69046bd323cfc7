/*
 * Builds the chapter-schedule request for the selection screen. It turns three integer codes and
 * the stored role id into a string parameter map, hands the map to a service created from the
 * inherited HTTP manager, and returns the resulting Observable with
 * RxTransformer.switchSchedulers() applied.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.activity.model;

import com.fenlerio.biz.scientific_trainning.base.BaseScientficModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechChapterResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HighTechSelectModel extends BaseScientficModel {

    private static final String TAG = "HighTechSelectModel";

    private ChessScientificService scientificService;

    public HighTechSelectModel() {
        // The service is created once for each model instance from the inherited mHttpManager, so
        // every request made through this model uses the same service object.
        scientificService = mHttpManager.createApi(ChessScientificService.class);
    }

    public Observable<HighTechChapterResponse> getChapterSchedule(@Nonnull int tableCode, @Nonnull int topicCode, @Nonnull int chapterCode) {
        Map<String, String> params = new HashMap<>();
        // readRole() is inherited from the base model, so every request carries the current role
        // id as role_id.
        params.put("role_id", readRole().getRoleId());
        // Each code is sent as its decimal string through String.valueOf; for example, tableCode
        // 12 becomes "12".
        params.put("table_code", String.valueOf(tableCode));
        params.put("topic_code", String.valueOf(topicCode));
        params.put("chapter_code", String.valueOf(chapterCode));
        return scientificService.getChapterSchedule(params)
                .compose(RxTransformer.switchSchedulers());
    }

}
