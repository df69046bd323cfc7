/*
 * Models one page of human-versus-AI game records: top-level status text, counters and a request
 * type, plus a list of DataBean rows, one per game. As in the other homework models, the fields
 * have no @SerializedName, so a name-based mapper binds them by their exact snake_case names.
 * Several row fields that the sample shows as null or empty are declared as String, and three of
 * their getters widen the return type to Object. Nothing in the classes validates or derives
 * values; they only store and print them.
 */
package com.jaltavel.component_base.orm.response.homework;

import java.util.List;

/**
 * 人机对战
 */
public class HomeworkChessResponse {


    /**
     * status_code : 200
     * recordsFiltered : 8
     * finishChess : 26
     * reqType : 1
     * recordsTotal : 8
     * error_msg :
     */

    private int recordsFiltered;
    /**
     * String status, compared as text; the sample value is 200.
     */
    private String status_code;
    private String error_msg;
    private int finishChess;
    /**
     * reqType here and req_type in each row are separate fields. The sample shows 1 at the top and
     * 2 in the row, so the two need not agree.
     */
    private int reqType;
    private int recordsTotal;
    private List<DataBean> data;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public int getFinishChess() {
        return finishChess;
    }

    public void setFinishChess(int finishChess) {
        this.finishChess = finishChess;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Prints the top-level fields and the data list, whose rows format through DataBean.toString.
     */
    @Override
    public String toString() {
        return "HomeworkChessResponse{" +
                "status_code='" + status_code + '\'' +
                ", recordsFiltered=" + recordsFiltered +
                ", finishChess=" + finishChess +
                ", reqType=" + reqType +
                ", recordsTotal=" + recordsTotal +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One game row. begin_time and end_time are formatted text. rival_img and user_img hold
     * relative paths in the sample, so they are not complete addresses on their own.
     */
    public static class DataBean {
        /**
         * game_type : 2
         * stu_id : 23859
         * begin_time : 2018-06-10 16:43:33
         * rival_img : user/head/20180524/151016789166822552.png
         * hw_id : 61082
         * used_time : 0
         * rival_name : 已中止
         * id : 61582
         * chip_id : null
         * user_name : AI-等级分
         * color :
         * end_time : 2018-06-10 16:50:00
         * user_img : user/head/20180524/151016789166822552.png
         * create_time : null
         * game_wintype : 0
         * req_type : 2
         * is_win : null
         * ex_id : 61492
         * game_result : null
         */

        private int game_type;
        private int stu_id;
        private String begin_time;
        private String rival_img;
        private int hw_id;
        private int used_time;
        private String rival_name;
        private int id;
        /**
         * chip_id, create_time and is_win are null in the sample and stay null unless set, so keep
         * null checks when reading them.
         */
        private String chip_id;
        private String user_name;
        /**
         * color is an empty string in the sample, so treat empty as a valid value.
         */
        private String color;
        private String end_time;
        private String user_img;
        private String create_time;
        /**
         * game_wintype is a String although the sample shows a number, so compare it as text
         * ("0"), not as an int.
         */
        private String game_wintype;
        private int req_type;
        private String is_win;
        private int ex_id;
        private String game_result;


        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public int getStu_id() {
            return stu_id;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getRival_img() {
            return rival_img;
        }

        public void setRival_img(String rival_img) {
            this.rival_img = rival_img;
        }

        public int getHw_id() {
            return hw_id;
        }

        public void setHw_id(int hw_id) {
            this.hw_id = hw_id;
        }

        public int getUsed_time() {
            return used_time;
        }

        public void setUsed_time(int used_time) {
            this.used_time = used_time;
        }

        public String getRival_name() {
            return rival_name;
        }

        public void setRival_name(String rival_name) {
            this.rival_name = rival_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the String field as Object, so callers must cast to String to use string
         * methods; the setter still takes a String.
         */
        public Object getChip_id() {
            return chip_id;
        }

        public void setChip_id(String chip_id) {
            this.chip_id = chip_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        /**
         * Uses the same widening as getChip_id: the stored value is a String, but the return type
         * is Object.
         */
        public Object getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGame_wintype() {
            return game_wintype;
        }

        public void setGame_wintype(String game_wintype) {
            this.game_wintype = game_wintype;
        }

        public int getReq_type() {
            return req_type;
        }

        public void setReq_type(int req_type) {
            this.req_type = req_type;
        }

        /**
         * Also returns its String field as Object. The sample value is null, so check it before
         * casting or comparing.
         */
        public Object getIs_win() {
            return is_win;
        }

        public void setIs_win(String is_win) {
            this.is_win = is_win;
        }

        public int getEx_id() {
            return ex_id;
        }

        public void setEx_id(int ex_id) {
            this.ex_id = ex_id;
        }

        public String getGame_result() {
            return game_result;
        }

        public void setGame_result(String game_result) {
            this.game_result = game_result;
        }

        /**
         * Prints each field. chip_id, create_time, game_wintype and is_win are appended unquoted
         * while game_result is quoted, so nulls and empty strings look different from field to
         * field.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "game_type=" + game_type +
                    ", stu_id=" + stu_id +
                    ", begin_time='" + begin_time + '\'' +
                    ", rival_img='" + rival_img + '\'' +
                    ", hw_id=" + hw_id +
                    ", used_time=" + used_time +
                    ", rival_name='" + rival_name + '\'' +
                    ", id=" + id +
                    ", chip_id=" + chip_id +
                    ", user_name='" + user_name + '\'' +
                    ", color='" + color + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", create_time=" + create_time +
                    ", game_wintype=" + game_wintype +
                    ", req_type=" + req_type +
                    ", is_win=" + is_win +
                    ", ex_id=" + ex_id +
                    ", game_result='" + game_result + '\'' +
                    '}';
        }
    }
}
