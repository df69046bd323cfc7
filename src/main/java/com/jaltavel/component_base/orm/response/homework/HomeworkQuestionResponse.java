/*
 * Models one page of homework puzzle questions: top-level status text and counters, plus a list of
 * DataBean rows, one per question. DataBean implements Android's Parcelable, so questions can be
 * passed between components as a Parcel. writeToParcel flattens the 25 fields, and the Parcel
 * constructor, reached through CREATOR, reads them back. Both sequences must match field for field
 * in type and order, because a Parcel carries no field names. The outer response class is not
 * Parcelable, so only rows, not the whole page, can travel this way.
 */
package com.jaltavel.component_base.orm.response.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 题目列表
 */
public class HomeworkQuestionResponse {


    /**
     * status_code : 200
     * error_msg :
     * recordsTotal : 12
     * recordsFiltered : 12
     * finishChess : 21
     */

    private String status_code;
    private String error_msg;
    private int recordsTotal;
    private int recordsFiltered;
    /**
     * finishChess is a separate counter. In the sample it exceeds recordsTotal, so it is not the
     * row count of data.
     */
    private int finishChess;
    /**
     * Null until set. Nothing checks its size against recordsTotal or recordsFiltered.
     */
    private List<DataBean> data;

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

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomeworkQuestionResponse{" +
                "status_code='" + status_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", recordsTotal=" + recordsTotal +
                ", recordsFiltered=" + recordsFiltered +
                ", finishChess=" + finishChess +
                ", data=" + data +
                '}';
    }

    /**
     * One puzzle question. Its only constructor takes a Parcel and is protected, so code outside
     * this package and its subclasses cannot create a row with new.
     */
    public static class DataBean implements Parcelable{
        /**
         * chapter : 初级
         * exer_id : 21385
         * exer_wrong : 0
         * emp : 1
         * rel_id : 0
         * pur : 1
         * directory : 3
         * fen : 7k/pp1q1ppp/2n1p3/4N3/1P1PQ3/P3R3/5PPP/6K1 b - - 0 28
         * stu_id : 21176
         * puzzle_set_id : 272
         * pgn :
         * used_time : 0
         * judge : {"mater":false,"path":true,"score_mate":7,"score_cp":158,"blunder":false}
         * id : 21385
         * hand : d7e6
         * ex_id : 2938
         * viewpoint : 选择d7--e6有以下内容：.c6c7看成未来的..Qc7后滚过去和Qa6出路.c4兵王底线偷吃.Rd3打开通道准备Rg3打杀
         * ai : c6c7;f8c8;h2h4
         * index : 0
         * control :
         * sort : 1
         * steps :
         * exer_result : 1
         * name : 这步谁都放错了哦，但保持平衡即可
         * hw_id : 2888
         */

        private String chapter;
        private int exer_id;
        private int exer_wrong;
        private int emp;
        private int rel_id;
        private int pur;
        /**
         * directory is a String although the sample holds a number, so treat it as text.
         */
        private String directory;
        /**
         * fen holds a board position in Forsyth-Edwards Notation, as in the sample. hand holds a
         * move written as from-square and to-square coordinates, such as d7e6.
         */
        private String fen;
        private int stu_id;
        private int puzzle_set_id;
        private String pgn;
        private int used_time;
        private int id;
        /**
         * judge is stored as a String. The sample shows object-shaped text with keys such as path
         * and blunder, which this class never parses.
         */
        private String judge;
        private String hand;
        private int ex_id;
        private String viewpoint;
        /**
         * ai holds several moves separated by semicolons in the sample; split on ';' to get them
         * one by one.
         */
        private String ai;
        private int index;
        private String control;
        private int sort;
        private String steps;
        /**
         * exer_result and exer_wrong are plain ints. The sample shows 1 and 0, and an unset value
         * also reads as 0.
         */
        private int exer_result;
        private String name;
        private int hw_id;



        /**
         * Rebuilds a row from a Parcel in exactly the order writeToParcel wrote it, using
         * readString for each String field and readInt for each int. Moving, adding or retyping
         * one line here without the same change in writeToParcel shifts every later field; for
         * example, swapping exer_id and exer_wrong would give each the other's value. A new field
         * must go in at the same position in both methods.
         */
        protected DataBean(  Parcel in){
            this.chapter=in.readString();
            this.exer_id=in.readInt();
            this.exer_wrong=in.readInt();
            this.emp=in.readInt();
            this.rel_id=in.readInt();
            this.pur=in.readInt();
            this.directory=in.readString();
            this.fen=in.readString();
            this.stu_id=in.readInt();
            this.puzzle_set_id=in.readInt();
            this.pgn=in.readString();
            this.used_time=in.readInt();
            this.id=in.readInt();
            this.judge=in.readString();
            this.hand=in.readString();
            this.ex_id=in.readInt();
            this.viewpoint=in.readString();
            this.ai=in.readString();
            this.index=in.readInt();
            this.control=in.readString();
            this.sort=in.readInt();
            this.steps=in.readString();
            this.exer_result=in.readInt();
            this.name=in.readString();
            this.hw_id=in.readInt();
        }
        /**
         * Android looks up this public static final field by the name CREATOR to unmarshal rows.
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * nulls of the given size.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public int getExer_id() {
            return exer_id;
        }

        public void setExer_id(int exer_id) {
            this.exer_id = exer_id;
        }

        public int getExer_wrong() {
            return exer_wrong;
        }

        public void setExer_wrong(int exer_wrong) {
            this.exer_wrong = exer_wrong;
        }

        public int getEmp() {
            return emp;
        }

        public void setEmp(int emp) {
            this.emp = emp;
        }

        public int getRel_id() {
            return rel_id;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public int getPur() {
            return pur;
        }

        public void setPur(int pur) {
            this.pur = pur;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }

        public String getFen() {
            return fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public int getStu_id() {
            return stu_id;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }

        public int getPuzzle_set_id() {
            return puzzle_set_id;
        }

        public void setPuzzle_set_id(int puzzle_set_id) {
            this.puzzle_set_id = puzzle_set_id;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getJudge() {
            return judge;
        }

        public void setJudge(String judge) {
            this.judge = judge;
        }

        public String getHand() {
            return hand;
        }

        public void setHand(String hand) {
            this.hand = hand;
        }

        public int getEx_id() {
            return ex_id;
        }

        public void setEx_id(int ex_id) {
            this.ex_id = ex_id;
        }

        public String getViewpoint() {
            return viewpoint;
        }

        public void setViewpoint(String viewpoint) {
            this.viewpoint = viewpoint;
        }

        public String getAi() {
            return ai;
        }

        public void setAi(String ai) {
            this.ai = ai;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getControl() {
            return control;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getSteps() {
            return steps;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public int getExer_result() {
            return exer_result;
        }

        public void setExer_result(int exer_result) {
            this.exer_result = exer_result;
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

        /**
         * Lists all 25 fields. String fields are quoted, so a null prints as 'null' while an empty
         * string prints as ''.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "chapter='" + chapter + '\'' +
                    ", exer_id=" + exer_id +
                    ", exer_wrong=" + exer_wrong +
                    ", emp=" + emp +
                    ", rel_id=" + rel_id +
                    ", pur=" + pur +
                    ", directory='" + directory + '\'' +
                    ", fen='" + fen + '\'' +
                    ", stu_id=" + stu_id +
                    ", puzzle_set_id=" + puzzle_set_id +
                    ", pgn='" + pgn + '\'' +
                    ", used_time=" + used_time +
                    ", id=" + id +
                    ", judge='" + judge + '\'' +
                    ", hand='" + hand + '\'' +
                    ", ex_id=" + ex_id +
                    ", viewpoint='" + viewpoint + '\'' +
                    ", ai='" + ai + '\'' +
                    ", index=" + index +
                    ", control='" + control + '\'' +
                    ", sort=" + sort +
                    ", steps='" + steps + '\'' +
                    ", exer_result=" + exer_result +
                    ", name='" + name + '\'' +
                    ", hw_id=" + hw_id +
                    '}';
        }

        /**
         * Returns 0 because the row holds only strings and ints, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the fixed order that the Parcel constructor reads them. writeString
         * accepts null, so null text survives the round trip. flags goes unused, since the row
         * holds no nested Parcelable values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.chapter);
            dest.writeInt(this.exer_id);
            dest.writeInt(this.exer_wrong);
            dest.writeInt(this.emp);
            dest.writeInt(this.rel_id);
            dest.writeInt(this.pur);
            dest.writeString(this.directory);
            dest.writeString(this.fen);
            dest.writeInt(this.stu_id);
            dest.writeInt(this.puzzle_set_id);
            dest.writeString(this.pgn);
            dest.writeInt(this.used_time);
            dest.writeInt(this.id);
            dest.writeString(this.judge);
            dest.writeString(this.hand);
            dest.writeInt(this.ex_id);
            dest.writeString(this.viewpoint);
            dest.writeString(this.ai);
            dest.writeInt(this.index);
            dest.writeString(this.control);
            dest.writeInt(this.sort);
            dest.writeString(this.steps);
            dest.writeInt(this.exer_result);
            dest.writeString(this.name);
            dest.writeInt(this.hw_id);
        }
    }
}
