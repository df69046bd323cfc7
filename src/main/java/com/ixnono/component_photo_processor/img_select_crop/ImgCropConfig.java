package com.ixnono.component_photo_processor.img_select_crop;

/**
 * The shape the picked image is cropped to.
 */
public class ImgCropConfig {

    public enum AspectRatio {
        ONLY_ONE_TO_ONE(1, 1),
        THREE_TO_TWO(3, 2);

        final int x, y;

        AspectRatio(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    final AspectRatio aspectRatio;

    private ImgCropConfig(Builder b) {
        aspectRatio = b.aspectRatio;
    }

    public static class Builder {
        private AspectRatio aspectRatio = AspectRatio.ONLY_ONE_TO_ONE;

        public Builder aspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public ImgCropConfig build() {
            return new ImgCropConfig(this);
        }
    }
}
