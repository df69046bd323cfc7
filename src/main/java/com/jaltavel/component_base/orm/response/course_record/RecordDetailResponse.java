/*
 * Maps a detail response from JSON with Gson: an envelope of errorCode, statusCode and errorMsg
 * around a data object that splits into sign-in, interaction and record-detail sections. Each
 * section is a static nested class, so Gson can create it without an enclosing instance. Each
 * level has its own objectFromData that parses a JSON string of just that level with a fresh Gson.
 * Lists arrive as List fields of further nested beans, and all mapping goes through the
 * @SerializedName keys, so JSON keys and Java names are tied only by those annotations.
 */
package com.jaltavel.component_base.orm.response.course_record;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//课程记录详情返回数据

public class RecordDetailResponse {

    /**
     * Null when the JSON has no data key or has data: null, so check errorCode and statusCode and
     * null-check data before reading its sections.
     */
    @SerializedName("data")
    private DataBean data;
    @SerializedName("errorCode")
    private String errorCode;
    /**
     * statusCode and errorCode are Strings, so compare them with equals, not ==.
     */
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Returns null for a null string and throws Gson's JsonSyntaxException on malformed JSON;
     * unknown keys are ignored.
     */
    public static RecordDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, RecordDetailResponse.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Any of the three sections may be null when its key is missing, independently of the other
     * two.
     */
    public static class DataBean {

        @SerializedName("signData")
        private SignDataBean signData;
        @SerializedName("interactData")
        private InteractDataBean interactData;
        @SerializedName("recordDetail")
        private RecordDetailBean recordDetail;

        /**
         * Lets a caller parse the data object alone, for example a string already cut out of a
         * larger response, with the same null and error behaviour as the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Returns the parsed section itself, not a copy, so changes made through it show up in
         * this DataBean.
         */
        public SignDataBean getSignData() {
            return signData;
        }

        public void setSignData(SignDataBean signData) {
            this.signData = signData;
        }

        public InteractDataBean getInteractData() {
            return interactData;
        }

        public void setInteractData(InteractDataBean interactData) {
            this.interactData = interactData;
        }

        public RecordDetailBean getRecordDetail() {
            return recordDetail;
        }

        public void setRecordDetail(RecordDetailBean recordDetail) {
            this.recordDetail = recordDetail;
        }


        /**
         * signPer is kept as text, so the sample value 96% reaches callers with its percent sign;
         * getting the number 96 needs the % stripped before parsing.
         */
        public static class SignDataBean {
            /**
             * signPer : 96%
             * signList : [{"signId":"1526","signState":1},{"signId":"6366","signState":1},{"signId":"2866","signState":0}]
             */

            @SerializedName("signPer")
            private String signPer;
            /**
             * Null, not an empty list, when signList is absent; with the sample above it holds
             * three entries.
             */
            @SerializedName("signList")
            private List<SignListBean> signList;

            /**
             * Parses only an object holding signPer and signList, for example
             * {"signPer":"96%","signList":[]}.
             */
            public static SignDataBean objectFromData(String str) {
                return new Gson().fromJson(str, SignDataBean.class);
            }

            public String getSignPer() {
                return signPer;
            }

            public void setSignPer(String signPer) {
                this.signPer = signPer;
            }

            public List<SignListBean> getSignList() {
                return signList;
            }

            public void setSignList(List<SignListBean> signList) {
                this.signList = signList;
            }

            public static class SignListBean {
                /**
                 * signId : 1526
                 * signState : 1
                 */

                @SerializedName("signId")
                private String signId;
                /**
                 * An entry without a signState key reads as 0, the same value as the sample's 2866
                 * entry, so a missing state and state 0 cannot be told apart.
                 */
                @SerializedName("signState")
                private int signState;

                public static SignListBean objectFromData(String str) {
                    return new Gson().fromJson(str, SignListBean.class);
                }

                public int getSignState() {
                    return signState;
                }

                public void setSignState(int signState) {
                    this.signState = signState;
                }

                public String getSignId() {
                    return signId;
                }

                public void setSignId(String signId) {
                    this.signId = signId;
                }
            }
        }

        /**
         * totalRewardNum and interactPer are Strings, so the caller must parse any sum or
         * percentage; nothing here checks that totalRewardNum matches the rewardNum values in the
         * list.
         */
        public static class InteractDataBean {

            @SerializedName("totalRewardNum")
            private String totalRewardNum;
            @SerializedName("interactPer")
            private String interactPer;
            /**
             * Null when the key is absent; each element maps one interaction entry.
             */
            @SerializedName("interactList")
            private List<InteractListBean> interactList;

            public static InteractDataBean objectFromData(String str) {
                return new Gson().fromJson(str, InteractDataBean.class);
            }

            public String getTotalRewardNum() {
                return totalRewardNum;
            }

            public void setTotalRewardNum(String totalRewardNum) {
                this.totalRewardNum = totalRewardNum;
            }

            public String getInteractPer() {
                return interactPer;
            }

            public void setInteractPer(String interactPer) {
                this.interactPer = interactPer;
            }

            /**
             * Returns the live list held by this bean, so adding to it changes this object.
             */
            public List<InteractListBean> getInteractList() {
                return interactList;
            }

            public void setInteractList(List<InteractListBean> interactList) {
                this.interactList = interactList;
            }

            /**
             * Every field except interactState is a String, so a missing key gives null, while a
             * missing interactState gives 0.
             */
            public static class InteractListBean {

                @SerializedName("interactId")
                private String interactId;
                @SerializedName("fen")
                private String fen;
                @SerializedName("rewardNum")
                private String rewardNum;
                @SerializedName("ansTime")
                private String ansTime;
                @SerializedName("interactState")
                private int interactState;
                @SerializedName("userAnswer")
                private String userAnswer;
                @SerializedName("title")
                private String title;

                /**
                 * Parses a single interaction entry from its own JSON object string.
                 */
                public static InteractListBean objectFromData(String str) {
                    return new Gson().fromJson(str, InteractListBean.class);
                }

                public int getInteractState() {
                    return interactState;
                }

                public void setInteractState(int interactState) {
                    this.interactState = interactState;
                }

                public String getUserAnswer() {
                    return userAnswer;
                }

                public void setUserAnswer(String userAnswer) {
                    this.userAnswer = userAnswer;
                }

                public String getInteractId() {
                    return interactId;
                }

                public void setInteractId(String interactId) {
                    this.interactId = interactId;
                }

                public String getRewardNum() {
                    return rewardNum;
                }

                public void setRewardNum(String rewardNum) {
                    this.rewardNum = rewardNum;
                }

                public String getAnsTime() {
                    return ansTime;
                }

                public void setAnsTime(String ansTime) {
                    this.ansTime = ansTime;
                }

                public String getFen() {
                    return fen;
                }

                public void setFen(String fen) {
                    this.fen = fen;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Dates and times stay as the strings the server sends; nothing here parses them or checks
         * courseStartTime against courseEndTime.
         */
        public static class RecordDetailBean {

            @SerializedName("courseEndTime")
            private String courseEndTime;
            @SerializedName("coachName")
            private String coachName;
            @SerializedName("courseName")
            private String courseName;
            @SerializedName("courseDate")
            private String courseDate;
            /**
             * rewardCnt is text and is not derived from the interaction rewards.
             */
            @SerializedName("rewardCnt")
            private String rewardCnt;
            /**
             * isJoin is an int that defaults to 0 when the key is missing, so an absent key reads
             * the same as an explicit 0.
             */
            @SerializedName("isJoin")
            private int isJoin;
            @SerializedName("recordId")
            private String recordId;
            @SerializedName("courseStartTime")
            private String courseStartTime;
            @SerializedName("groupName")
            private String groupName;
            @SerializedName("roomName")
            private String roomName;

            /**
             * Parses a standalone record-detail object; fields missing from the string stay null
             * or 0.
             */
            public static RecordDetailBean objectFromData(String str) {
                return new Gson().fromJson(str, RecordDetailBean.class);
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public int getIsJoin() {
                return isJoin;
            }

            public void setIsJoin(int isJoin) {
                this.isJoin = isJoin;
            }

            public String getCourseEndTime() {
                return courseEndTime;
            }

            public void setCourseEndTime(String courseEndTime) {
                this.courseEndTime = courseEndTime;
            }

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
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

            public String getCourseStartTime() {
                return courseStartTime;
            }

            public void setCourseStartTime(String courseStartTime) {
                this.courseStartTime = courseStartTime;
            }

            public String getRoomName() {
                return roomName;
            }

            /**
             * setRoomName, like every setter here, only replaces its own field, so editing a
             * parsed object does not touch the JSON it came from.
             */
            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }
        }

    }
}
