/*
 * Holds a parsed JSON reply with a status, error text, a rate string and a list of rows. Each row
 * carries ids, text, board strings, several int settings, one nested record object and a list of
 * option objects, and Gson fills the whole tree in one pass from the @SerializedName keys. Callers
 * parse with objectFromData, walk getData, and for each row read getRecord and getOptions,
 * null-checking both since absent keys leave them null. The record and option types store is_right
 * with different Java types, so the same JSON value reads differently in each.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HWListResponse {

    /**
     * Status and error text are Strings, so a numeric status such as 0 is read as "0".
     */
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    /**
     * Kept as text exactly as sent: a JSON number such as 0.75 becomes "0.75", so any arithmetic
     * needs parsing first.
     */
    @SerializedName("rate")
    private String rate;
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * A default Gson built per call parses the row list, nested records and options together; it
     * returns null for null or empty text and throws JsonSyntaxException on bad JSON or a type
     * mismatch in any nested field.
     */
    public static HWListResponse objectFromData(String str) {

        return new Gson().fromJson(str, HWListResponse.class);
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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Returns the live list, so changes made through it show up in toString and later reads.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, so a full dump includes every row,
        // record and option.
        return "HWListResponse{" +
                "statusCode='" + statusCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", rate='" + rate + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One row; the static nested classes below let Gson build the record and option objects
     * without outer instances.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("course_id")
        private int courseId;
        @SerializedName("do_type")
        private int doType;
        @SerializedName("name")
        private String name;
        @SerializedName("desc")
        private String desc;
        @SerializedName("index")
        private int index;
        /**
         * fen and pgn are held as raw Strings; this class neither parses nor checks them.
         */
        @SerializedName("fen")
        private String fen;
        @SerializedName("pgn")
        private String pgn;
        /**
         * viewpoint, hand, judge, steps, control and ai are plain ints with no range checks here;
         * an absent key reads as 0, which cannot be told apart from a sent 0.
         */
        @SerializedName("viewpoint")
        private int viewpoint;
        @SerializedName("hand")
        private int hand;
        @SerializedName("judge")
        private int judge;
        @SerializedName("exercises_type")
        private int exercisesType;
        /**
         * A single nested object, not a list: an absent key or JSON null leaves it null, and a
         * JSON array under this key makes the whole parse fail.
         */
        @SerializedName("record")
        private RecordBean record;
        @SerializedName("steps")
        private int steps;
        @SerializedName("control")
        private int control;
        @SerializedName("ai")
        private int ai;
        @SerializedName("update_time")
        private String updateTime;
        /**
         * exer_result and exer_wrong are Strings: a JSON number is read as its text, but a nested
         * object or array under these keys fails the parse.
         */
        @SerializedName("exer_result")
        private String exerResult;
        @SerializedName("exer_wrong")
        private String exerWrong;
        @SerializedName("pur")
        private String pur;
        /**
         * An absent key gives null and an empty array an empty list; element order follows the
         * JSON array.
         */
        @SerializedName("options")
        private List<OptionsBean> options;

        /**
         * Parses one row alone, including its record and options, with the same null and exception
         * behaviour as the outer parser.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getDoType() {
            return doType;
        }

        public void setDoType(int doType) {
            this.doType = doType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getFen() {
            return fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public String getPgn() {
            return pgn;
        }

        public void setPgn(String pgn) {
            this.pgn = pgn;
        }

        public int getViewpoint() {
            return viewpoint;
        }

        public void setViewpoint(int viewpoint) {
            this.viewpoint = viewpoint;
        }

        public int getHand() {
            return hand;
        }

        public void setHand(int hand) {
            this.hand = hand;
        }

        public int getJudge() {
            return judge;
        }

        public void setJudge(int judge) {
            this.judge = judge;
        }

        public int getExercisesType() {
            return exercisesType;
        }

        public void setExercisesType(int exercisesType) {
            this.exercisesType = exercisesType;
        }

        /**
         * Can return null when the row had no record key, so check before reading the record's
         * fields.
         */
        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public int getControl() {
            return control;
        }

        public void setControl(int control) {
            this.control = control;
        }

        public int getAi() {
            return ai;
        }

        public void setAi(int ai) {
            this.ai = ai;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getExerResult() {
            return exerResult;
        }

        public void setExerResult(String exerResult) {
            this.exerResult = exerResult;
        }

        public String getExerWrong() {
            return exerWrong;
        }

        public void setExerWrong(String exerWrong) {
            this.exerWrong = exerWrong;
        }

        public String getPur() {
            return pur;
        }

        public void setPur(String pur) {
            this.pur = pur;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        @Override
        public String toString() {
            // record and options print through their own toString; a null record shows as
            // record=null.
            return "DataBean{" +
                    "id=" + id +
                    ", courseId=" + courseId +
                    ", doType=" + doType +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", index=" + index +
                    ", fen='" + fen + '\'' +
                    ", pgn='" + pgn + '\'' +
                    ", viewpoint=" + viewpoint +
                    ", hand=" + hand +
                    ", judge=" + judge +
                    ", exercisesType=" + exercisesType +
                    ", record=" + record +
                    ", steps=" + steps +
                    ", control=" + control +
                    ", ai=" + ai +
                    ", updateTime='" + updateTime + '\'' +
                    ", exerResult='" + exerResult + '\'' +
                    ", exerWrong='" + exerWrong + '\'' +
                    ", pur='" + pur + '\'' +
                    ", options=" + options +
                    '}';
        }

        /**
         * Every field, ids included, is a String: JSON 42 becomes "42", so matching it against the
         * enclosing row's int courseId needs a conversion, e.g.
         * Integer.parseInt(record.getCourseId()) == row.getCourseId().
         */
        public static class RecordBean {
            @SerializedName("id")
            private String id;
            @SerializedName("course_id")
            private String courseId;
            @SerializedName("exercises_id")
            private String exercisesId;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("user_key")
            private String userKey;
            /**
             * Unlike OptionsBean.isRight, this is a String: a JSON 1 reads as "1" here but as 1
             * there, so equality checks must use the matching type.
             */
            @SerializedName("is_right")
            private String isRight;
            @SerializedName("right_key")
            private String rightKey;

            /**
             * Parses one record object alone, with the same null and exception rules as the other
             * parsers.
             */
            public static RecordBean objectFromData(String str) {

                return new Gson().fromJson(str, RecordBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getExercisesId() {
                return exercisesId;
            }

            public void setExercisesId(String exercisesId) {
                this.exercisesId = exercisesId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserKey() {
                return userKey;
            }

            public void setUserKey(String userKey) {
                this.userKey = userKey;
            }

            public String getIsRight() {
                return isRight;
            }

            public void setIsRight(String isRight) {
                this.isRight = isRight;
            }

            public String getRightKey() {
                return rightKey;
            }

            public void setRightKey(String rightKey) {
                this.rightKey = rightKey;
            }

            @Override
            public String toString() {
                // All fields print quoted, ids included, and null ones as 'null'.
                return "RecordBean{" +
                        "id='" + id + '\'' +
                        ", courseId='" + courseId + '\'' +
                        ", exercisesId='" + exercisesId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", userKey='" + userKey + '\'' +
                        ", isRight='" + isRight + '\'' +
                        ", rightKey='" + rightKey + '\'' +
                        '}';
            }
        }

        /**
         * One option; its exercises_id is a String while the enclosing row's id is an int, so
         * linking the two needs a conversion.
         */
        public static class OptionsBean {
            @SerializedName("exercises_id")
            private String exercisesId;
            @SerializedName("option_name")
            private String optionName;
            @SerializedName("option_detail")
            private String optionDetail;
            /**
             * An int: a JSON string such as "1" is still read as 1, but "true" or a JSON boolean
             * fails the parse.
             */
            @SerializedName("is_right")
            private int isRight;

            /**
             * Parses one option object alone, with the same null and exception rules.
             */
            public static OptionsBean objectFromData(String str) {

                return new Gson().fromJson(str, OptionsBean.class);
            }

            public String getExercisesId() {
                return exercisesId;
            }

            public void setExercisesId(String exercisesId) {
                this.exercisesId = exercisesId;
            }

            public String getOptionName() {
                return optionName;
            }

            public void setOptionName(String optionName) {
                this.optionName = optionName;
            }

            public String getOptionDetail() {
                return optionDetail;
            }

            public void setOptionDetail(String optionDetail) {
                this.optionDetail = optionDetail;
            }

            public int getIsRight() {
                return isRight;
            }

            public void setIsRight(int isRight) {
                this.isRight = isRight;
            }

            @Override
            public String toString() {
                // isRight prints bare as a number; the other fields are quoted.
                return "OptionsBean{" +
                        "exercisesId='" + exercisesId + '\'' +
                        ", optionName='" + optionName + '\'' +
                        ", optionDetail='" + optionDetail + '\'' +
                        ", isRight=" + isRight +
                        '}';
            }
        }
    }


}
