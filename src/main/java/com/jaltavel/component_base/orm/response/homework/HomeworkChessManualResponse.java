/*
 * Models one page of chess-manual training records: top-level counters and status text, plus a
 * list of DataBean rows, each describing one exercise entry. The fields carry no @SerializedName,
 * so a name-based JSON mapper must bind them by their exact snake_case names. Renaming a field
 * such as status_code would stop it from being filled. The classes only store values and print
 * them, and toString on the outer class prints every row through DataBean.toString.
 */
package com.jaltavel.component_base.orm.response.homework;

import java.util.List;

/**
 * 棋谱训练
 */
public class HomeworkChessManualResponse {

    /**
     * recordsFiltered : 8
     * status_code : 200
     * error_msg :
     * finishChess : 257
     * recordsTotal : 8
     */

    private int recordsFiltered;
    /**
     * Kept as a String, so a success check compares text (the sample shows 200), not an int as in
     * the gameLive model.
     */
    private String status_code;
    private String error_msg;
    /**
     * A top-level int counter separate from recordsTotal and recordsFiltered. In the sample it is
     * far larger than either, so do not use it as the number of rows in data.
     */
    private int finishChess;
    private int recordsTotal;
    /**
     * Null until set. Nothing here checks data.size() against recordsTotal or recordsFiltered.
     */
    private List<DataBean> data;

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getFinishChess() {
        return finishChess;
    }

    public void setFinishChess(int finishChess) {
        this.finishChess = finishChess;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One exercise row. Times are kept as formatted text, and begin_time may be an empty string
     * rather than null, so test for both before parsing.
     */
    public static class DataBean {
        /**
         * ex_id : 5732
         * chess_index : 4
         * end_time : 2018-06-13 20:57:29
         * begin_time :
         * fen : null
         * stu_id : 21431
         * pgn :
         * name : 老师固定学生布局
         * used_time : 0
         * hw_id : 8386
         * chess_prog : 0
         * id : 5732
         * pgn_id : 28627
         * desc : null
         */

        private int ex_id;
        private int chess_index;
        private String end_time;
        private String begin_time;
        /**
         * fen and desc are typed Object because the sample only shows null for them. Callers must
         * cast whatever ends up there, and toString prints it through its own toString.
         */
        private Object fen;
        private int stu_id;
        /**
         * pgn is an empty string in the sample, so an empty value is a normal case rather than an
         * error.
         */
        private String pgn;
        private int used_time;
        private String name;
        private int hw_id;
        private int chess_prog;
        private int id;
        private int pgn_id;
        private Object desc;

        public int getEx_id() {
            return ex_id;
        }

        public void setEx_id(int ex_id) {
            this.ex_id = ex_id;
        }

        public int getChess_index() {
            return chess_index;
        }

        public void setChess_index(int chess_index) {
            this.chess_index = chess_index;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public Object getFen() {
            return fen;
        }

        public void setFen(Object fen) {
            this.fen = fen;
        }

        public int getStu_id() {
            return stu_id;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }

        public String getPgn() {
            return pgn;
        }

        public void setPgn(String pgn) {
            this.pgn = pgn;
        }

        public int getUsed_time() {
            return used_time;
        }

        public void setUsed_time(int used_time) {
            this.used_time = used_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getHw_id() {
            return hw_id;
        }

        public void setHw_id(int hw_id) {
            this.hw_id = hw_id;
        }

        public int getChess_prog() {
            return chess_prog;
        }

        public void setChess_prog(int chess_prog) {
            this.chess_prog = chess_prog;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPgn_id() {
            return pgn_id;
        }

        public void setPgn_id(int pgn_id) {
            this.pgn_id = pgn_id;
        }

        public Object getDesc() {
            return desc;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        /**
         * Prints every field. fen and desc are appended without quotes, so a null there shows as
         * null, while empty values in the quoted String fields show as ''.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ex_id=" + ex_id +
                    ", chess_index=" + chess_index +
                    ", end_time='" + end_time + '\'' +
                    ", begin_time='" + begin_time + '\'' +
                    ", fen=" + fen +
                    ", stu_id=" + stu_id +
                    ", pgn='" + pgn + '\'' +
                    ", used_time=" + used_time +
                    ", name='" + name + '\'' +
                    ", hw_id=" + hw_id +
                    ", chess_prog=" + chess_prog +
                    ", id=" + id +
                    ", pgn_id=" + pgn_id +
                    ", desc=" + desc +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HomeworkChessManualResponse{" +
                "recordsFiltered=" + recordsFiltered +
                ", status_code='" + status_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", finishChess=" + finishChess +
                ", recordsTotal=" + recordsTotal +
                ", data=" + data +
                '}';
    }
}
