package com.jaltavel.component_base.orm.response.course_record;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RecordListResponse {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("courseCnt")
        private String courseCnt;
        @SerializedName("joinCnt")
        private String joinCnt;
        @SerializedName("joinPer")
        private String joinPer;
        @SerializedName("list")
        private List<ListBean> list;

        public String getCourseCnt() {
            return courseCnt;
        }

        public void setCourseCnt(String courseCnt) {
            this.courseCnt = courseCnt;
        }

        public String getJoinCnt() {
            return joinCnt;
        }

        public void setJoinCnt(String joinCnt) {
            this.joinCnt = joinCnt;
        }

        public String getJoinPer() {
            return joinPer;
        }

        public void setJoinPer(String joinPer) {
            this.joinPer = joinPer;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            @SerializedName("courseId")
            private String courseId;
            @SerializedName("roomName")
            private String roomName;
            @SerializedName("courseName")
            private String courseName;
            @SerializedName("groupName")
            private String groupName;
            @SerializedName("coachName")
            private String coachName;
            @SerializedName("courseDate")
            private String courseDate;
            @SerializedName("rewardCnt")
            private String rewardCnt;
            @SerializedName("isJoin")
            private int isJoin;

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
            }

            public String getCourseDate() {
                return courseDate;
            }

            public void setCourseDate(String courseDate) {
                this.courseDate = courseDate;
            }

            public String getRewardCnt() {
                return rewardCnt;
            }

            public void setRewardCnt(String rewardCnt) {
                this.rewardCnt = rewardCnt;
            }

            public int getIsJoin() {
                return isJoin;
            }

            public void setIsJoin(int isJoin) {
                this.isJoin = isJoin;
            }
        }
    }
}
