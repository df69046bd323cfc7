/*
 * Fetches a paged list of HighTechKeyPointResponse items from ChessScientificService for one list
 * kind. The caller's kind, role id, start offset and page size become string request parameters.
 * The reply is composed with RxTransformer.unwrapList. The nested enum pairs each list kind with
 * the numeric code the request sends and a display label.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.model;

import com.fenlerio.biz.scientific_trainning.base.BaseScientficModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class HighTechKeyPointModel extends BaseScientficModel {
    private static final String TAG = "HighTechKeyPointModel";

    private ChessScientificService scientificService;

    public HighTechKeyPointModel() {
        // The service is created once per model from mHttpManager, which this class does not
        // declare and so takes from its base model.
        scientificService = mHttpManager.createApi(ChessScientificService.class);
    }

    public Observable<List<HighTechKeyPointResponse>> getKeyPointMistake(
            @Nonnull KeyPointMistake type,
            @Nonnull String role_id,
            @Nonnull int start,
            @Nonnull int limit) {

        // Every parameter is sent as a string; for example MISTAKE with start 10 and limit 10
        // sends type "1", start "10" and limit "10".
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type.getCode()));
        map.put("role_id", role_id);
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));

        // Composing with unwrapList lets callers receive the List itself as the Observable's item.
        return scientificService.keypointMistakeList(map)
                .compose(RxTransformer.unwrapList());
    }

    /**
     * Being Serializable lets a value travel as an Intent extra, which is how the list screen
     * receives it.
     */
    public enum KeyPointMistake implements Serializable {
        /**
         * The number is what the request sends as "type"; the string is the kind's label.
         */
        KEY_POINT(2, "重点题"),
        MISTAKE(1, "错题");

        private int code;
        private String name;

        KeyPointMistake(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
