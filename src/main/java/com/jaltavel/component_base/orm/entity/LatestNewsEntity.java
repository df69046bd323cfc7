package com.jaltavel.component_base.orm.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LatestNewsEntity {
    @SerializedName("stories")
    private List<StoriesBean> stories;

    public List<StoriesBean> getStories() {
        return stories;
    }

    public void setStories(List<StoriesBean> stories) {
        this.stories = stories;
    }

    public static class StoriesBean {
        @SerializedName("images")
        private List<String> images;
        @SerializedName("title")
        private String title;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
