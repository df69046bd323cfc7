/*
 * Asks the model to register a video and turns any successful response into a playback URL for the
 * view. The constructor creates the model, registers itself with the view and generates a random
 * user id. initVideo sends that id with the video id and, on success, builds server_url + the
 * handle path + the same id. Errors reach the view as a message, and onDestroy disposes the one
 * stored subscription.
 */
package com.fenlerio.biz.qingdao.course_video.vp;

import android.util.Log;

import com.fenlerio.biz.qingdao.course_video.model.VideoPlayerModel;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.qingdao.VideoRedisResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.UUID;

public class VideoPlayerPresenter implements VideoPlayerContract.IVideoPlayerPresenter {

    private static final String TAG = "VideoPlayerPresenter";

    private VideoPlayerContract.IVideoPlayerView view;

    private VideoPlayerModel model;

    //视频用户标识，随机生成
    private String mUid;

    /**
     * Set in onSubscribe; it stays null if initVideo was never called, which onDestroy checks.
     */
    private Disposable mDisposable;

    //拼接视频地址参数值
    private static final String VIDEO_URL = "resourceHandle/tcVideo.do?video_uid=";

    public VideoPlayerPresenter(VideoPlayerContract.IVideoPlayerView view) {
        model = new VideoPlayerModel();
        this.view = view;
        view.setPresenter(this);
        // Generated once per presenter, so every request and every built URL from this instance
        // carry the same id.
        mUid = UUID.randomUUID().toString();
    }

    @Override
    public void initVideo(String videoId) {
        model.initVideo(videoId,mUid)
                .map(new Function<VideoRedisResponse,String>(){
                    @Override
                    public String apply(VideoRedisResponse videoRedisResponse) throws Exception {
                        // The response body is ignored. The URL is server_url followed directly by
                        // the handle path and the uid, with no separator added, so the server_url
                        // string must end with one.
                        return BaseApplication.getContext().getResources().getString(R.string.server_url) + VIDEO_URL + mUid;
                    }
                }).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest subscription is kept; a second initVideo call replaces
                        // the first handle, and only that one is disposed.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String url) {
                        Log.d(TAG, "onNext: " + url);
                        view.onVideoSucceed(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // The throwable's localized message becomes the toast text shown by the
                        // view.
                        view.onVideoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public String getVideoUid() {
        return mUid;
    }

    @Override
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void start() {

    }
}
