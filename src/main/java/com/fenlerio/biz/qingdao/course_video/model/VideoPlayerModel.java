/*
 * Builds the request that registers a video for a user and hands it back as an Observable without
 * subscribing. The constructor creates the service interface once from the inherited HTTP manager,
 * and each initVideo call reuses it.
 */
package com.fenlerio.biz.qingdao.course_video.model;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.VideoRedisResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerModel extends BaseModel {

    private static final String TAG = "VideoPlayerModel";

    private ChessQingdaoService mQingdaoService;

    private static final String VIDEO_NAME = "";

    private static final String VIDEO_ID = "XNDM3Mjc5ODI1Mg==";

    public VideoPlayerModel() {
        mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);
    }

    public Observable<VideoRedisResponse> initVideo(String videoId,
                                                    String videoUid){
        // Four form values are sent: is_video as the string "true", the caller's user id, the
        // video id and a name, so the map is sized for exactly four entries.
        Map<String,String> values = new HashMap<>(4);
        values.put("is_video",String.valueOf(true));
        values.put("video_uid",videoUid);
        values.put("video_id",videoId);
        values.put("name",VIDEO_NAME);
        // The scheduler transformer is applied here, so the presenter can subscribe directly and
        // receive results on the thread setup RxTransformer defines.
        return mQingdaoService.setVideoRadis(values).compose(RxTransformer.switchSchedulers());
    }
}
