package com.ixnono.component_photo_processor.img_select_crop;

/**
 * How the cropped image is compressed: files above the threshold (in KB) are re-encoded as JPEG
 * until they fit, except those the filter keeps as they are.
 */
public class ImgCompressConfig {

    /** Tells which files are left uncompressed. */
    public interface Filter {
        boolean keep(String path);
    }

    /** Keeps GIFs as they are, since re-encoding would lose their animation. */
    public static class GifFilter implements Filter {
        @Override
        public boolean keep(String path) {
            return path != null && path.toLowerCase().endsWith(".gif");
        }
    }

    final Filter filter;
    final int threshold;

    private ImgCompressConfig(Builder b) {
        filter = b.filter;
        threshold = b.threshold;
    }

    public static class Builder {
        private Filter filter;
        private int threshold = 100;

        public Builder setFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public ImgCompressConfig build() {
            return new ImgCompressConfig(this);
        }
    }
}
