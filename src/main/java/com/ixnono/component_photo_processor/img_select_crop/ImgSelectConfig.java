package com.ixnono.component_photo_processor.img_select_crop;

import com.zhihu.matisse.listener.OnSelectedListener;

/**
 * What may be picked: how many images, whether the camera is offered, whether videos count, and
 * who hears of the picked images.
 */
public class ImgSelectConfig {

    final int maxSelectable;
    final String authorityPath;
    final boolean captureEnable;
    final boolean selectVideo;
    final OnSelectedListener selectListener;

    private ImgSelectConfig(Builder b) {
        maxSelectable = b.maxSelectable;
        authorityPath = b.authorityPath;
        captureEnable = b.captureEnable;
        selectVideo = b.selectVideo;
        selectListener = b.selectListener;
    }

    public static class Builder {
        private int maxSelectable = 1;
        private String authorityPath;
        private boolean captureEnable;
        private boolean selectVideo;
        private OnSelectedListener selectListener;

        public Builder maxSelectable(int maxSelectable) {
            this.maxSelectable = maxSelectable;
            return this;
        }

        public Builder authorityPath(String authorityPath) {
            this.authorityPath = authorityPath;
            return this;
        }

        public Builder captureEnable(boolean captureEnable) {
            this.captureEnable = captureEnable;
            return this;
        }

        public Builder selectVideo(boolean selectVideo) {
            this.selectVideo = selectVideo;
            return this;
        }

        public Builder setSelectListener(OnSelectedListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        public ImgSelectConfig build() {
            return new ImgSelectConfig(this);
        }
    }
}
