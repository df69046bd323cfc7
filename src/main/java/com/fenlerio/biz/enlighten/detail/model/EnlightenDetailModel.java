/*
 * Model for the enlighten detail screen that passes mission creation to EnlightenMissionFactory
 * and returns its Observable for the given mission type unchanged.
 */
package com.fenlerio.biz.enlighten.detail.model;

import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
import com.jaltavel.component_base.base.BaseModel;

import io.reactivex.Observable;

public class EnlightenDetailModel extends BaseModel {

    private static final String TAG = "EnlightenDetailModel";

    public Observable<EnlightenMissionFactory.EnlightenMission> generateMission(EnlightenMissionType missionType) {
        return EnlightenMissionFactory.create(missionType);
    }

}
