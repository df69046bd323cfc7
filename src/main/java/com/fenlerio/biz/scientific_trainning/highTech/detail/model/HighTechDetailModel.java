/*
 * Builds the network requests for a high-tech mission: loading its detail, sending a result,
 * starring an exercise, and quitting. persistExtraData stores the serial, table, topic and chapter
 * codes. gameDetail, sendResult and quitGame read the table, topic and chapter codes from these
 * fields, so it has to be called before them, or the ints go out as 0. The role id comes from
 * readRole in BaseScientficModel. Each request returns an Observable with RxTransformer's
 * scheduler switch applied.
 */
package com.fenlerio.biz.scientific_trainning.highTech.detail.model;

import com.fenlerio.biz.scientific_trainning.base.BaseScientficModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechDetailResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechQuitResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechResultResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechStarResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HighTechDetailModel extends BaseScientficModel {
    private static final String TAG = "HighTechDetailModel";

    //这里被定义的变量后续统一使用，不重复传，由persistExtraData赋值
    private int serialNumber;
    private int tableCode;
    private int topicCode;
    private int chapterCode;

    private ChessScientificService service = mHttpManager.createApi(ChessScientificService.class);

    public void persistExtraData(@Nonnull int serialNumber, @Nonnull int tableCode, @Nonnull int topicCode, @Nonnull int chapterCode) {
        this.serialNumber = serialNumber;
        this.tableCode = tableCode;
        this.topicCode = topicCode;
        this.chapterCode = chapterCode;
    }


    /**
     * The serial_number sent here is the missionNumber argument, not the stored serialNumber.
     */
    public Observable<HighTechDetailResponse> gameDetail(int missionNumber) {
        Map<String, Integer> map = new HashMap<>();
        map.put("serial_number", missionNumber);
        map.put("table_code", tableCode);
        map.put("topic_code", topicCode);
        map.put("chapter_code", chapterCode);

        // Integer.parseInt throws NumberFormatException if the stored role id is not a decimal
        // integer; for example, "12" becomes 12.
        map.put("role_id", Integer.parseInt(readRole().getRoleId()));

        return service.highTechDetail(map).compose(RxTransformer.switchSchedulers());
    }

    public Observable<HighTechResultResponse> sendResult(@Nonnull String topicId,
                                                         @Nonnull String missionId,
                                                         @Nonnull String exercisesRelId,
                                                         @Nonnull HighTechMissionResult result,
                                                         @Nonnull long answeringTime,
                                                         @Nonnull String start,
                                                         @Nonnull String end) {
        Map<String, String> map = new HashMap<>();
        // Unlike gameDetail, the stored serialNumber is used here, and every value is sent as a
        // string.
        map.put("serial_number",String.valueOf(serialNumber));
        map.put("table_code", String.valueOf(tableCode));
        map.put("topic_code", String.valueOf(topicCode));
        map.put("chapter_code",String.valueOf(chapterCode));

        map.put("role_id", readRole().getRoleId());
        map.put("id", topicId);
        map.put("exercises_id", missionId);
        map.put("exercises_rel_id", exercisesRelId);
        // CORRECT is sent as "1" and WRONG as "0".
        map.put("result", String.valueOf(result.getCode()));
        map.put("time", String.valueOf(answeringTime));

        map.put("start_time",start);
        map.put("end_time",end);

        return service.sendResult(map).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Only the role, the exercise id and the type are sent; none of the stored codes are used.
     */
    public Observable<HighTechStarResponse> starMission(@Nonnull int type, @Nonnull int topicId) {
        Map<String, String> map = new HashMap<>();
        map.put("role_id", readRole().getRoleId());
        map.put("exercises_id", String.valueOf(topicId));
        map.put("type", String.valueOf(type));

        return service.starMission(map).compose(RxTransformer.switchSchedulers());
    }

    /**
     * The serialNumber parameter hides the field of the same name, so the caller's value is sent.
     * No role id is included.
     */
    public Observable<HighTechQuitResponse> quitGame(@Nonnull long spendTime, @Nonnull int serialNumber){
        Map<String, String> map = new HashMap<>();
        map.put("serial_number",String.valueOf(serialNumber));
        map.put("table_code",String.valueOf(tableCode));
        map.put("topic_code",String.valueOf(topicCode));
        map.put("chapter_code",String.valueOf(chapterCode));

        map.put("total_time",String.valueOf(spendTime));

        return service.highTechQuit(map).compose(RxTransformer.switchSchedulers());
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public int getTableCode() {
        return tableCode;
    }

    public int getTopicCode() {
        return topicCode;
    }

    public int getChapterCode() {
        return chapterCode;
    }

    /**
     * Maps a mission outcome to the integer code that sendResult puts in the result field.
     */
    public enum HighTechMissionResult {
        CORRECT(1),
        WRONG(0);

        private int code;

        HighTechMissionResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            // Prints, for example, HighTechMissionResult{code=1} for CORRECT.
            return "HighTechMissionResult{" +
                    "code=" + code +
                    '}';
        }
    }

}
