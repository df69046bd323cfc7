/*
 * Links the video screen to its presenter: the view receives a playable URL or an error text, and
 * the presenter starts the request and exposes its generated user id.
 */
package com.fenlerio.biz.qingdao.course_video.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface VideoPlayerContract {

    interface IVideoPlayerView extends BaseView<IVideoPlayerPresenter> {

        void onVideoSucceed(String url);

        void onVideoFailed(String tips);

    }

    interface IVideoPlayerPresenter extends BasePresenter {

        void initVideo(String videoId);

        String getVideoUid();

    }
}
