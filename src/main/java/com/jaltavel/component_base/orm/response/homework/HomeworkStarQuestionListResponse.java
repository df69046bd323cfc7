/*
 * Holds a paged list reply for homework questions: a String status code, an error message, two
 * record counts and a list of DataBean entries. The outer class is a plain bean with getters and
 * setters and is not Parcelable itself. Each DataBean entry can be flattened into an Android
 * Parcel and rebuilt from one. DataBean's Parcel constructor and writeToParcel must visit its
 * fifteen fields in the same order with matching int and String types, because a Parcel stores
 * values by position and not by name.
 */
package com.jaltavel.component_base.orm.response.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The fields carry no serialization annotations, so a reflective JSON mapper has to match keys
 * spelled exactly as these field names, underscores included.
 */
public class HomeworkStarQuestionListResponse {
    /**
     * Kept as a String, unlike the int status_code in StudentInfoResponse, so compare it with
     * equals rather than ==.
     */
    private String status_code;
    /**
     * recordsFiltered and recordsTotal are stored as given; nothing here checks them against each
     * other or against the size of data.
     */
    private int recordsFiltered;
    private int recordsTotal;
    private String error_msg;
    /**
     * Stays null until setData or a mapper fills it, so callers should check for null before
     * iterating.
     */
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

    /**
     * Returns the stored list itself, so changes made through it show in this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Prints each element of data through DataBean.toString; a null field appears as the text
     * null, which is how Java string concatenation renders it.
     */
    @Override
    public String toString() {
        return "HomeworkStarQuestionListResponse{" +
                "status_code='" + status_code + '\'' +
                ", recordsFiltered=" + recordsFiltered +
                ", recordsTotal=" + recordsTotal +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One question entry. Its only constructor takes a Parcel and is protected, so code outside
     * this package and its subclasses gets instances through CREATOR.
     */
    public static class DataBean implements Parcelable{
        private int pur;
        private String control;
        private int index;
        private String steps;
        private int like;
        private int exer_id;
        private String hand;
        private String chapter;
        private String judge;
        private int rel_id;
        private String directory;
        private String name;
        private String fen;
        private String viewpoint;
        private String pgn;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: int pur, String
         * control, int index, and so on through String pgn. Swapping the steps and like reads, for
         * example, would read string data as an int and shift every field after it.
         */
        protected DataBean(Parcel in) {
            pur = in.readInt();
            control = in.readString();
            index = in.readInt();
            steps = in.readString();
            like = in.readInt();
            exer_id = in.readInt();
            hand = in.readString();
            chapter = in.readString();
            judge = in.readString();
            rel_id = in.readInt();
            directory = in.readString();
            name = in.readString();
            fen = in.readString();
            viewpoint = in.readString();
            pgn = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild entries from a Parcel.
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * the requested size filled with nulls.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getPur() {
            return pur;
        }

        public void setPur(int pur) {
            this.pur = pur;
        }

        public String getControl() {
            return control;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getSteps() {
            return steps;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getExer_id() {
            return exer_id;
        }

        public void setExer_id(int exer_id) {
            this.exer_id = exer_id;
        }

        public String getHand() {
            return hand;
        }

        public void setHand(String hand) {
            this.hand = hand;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getJudge() {
            return judge;
        }

        public void setJudge(String judge) {
            this.judge = judge;
        }

        public int getRel_id() {
            return rel_id;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFen() {
            return fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public String getViewpoint() {
            return viewpoint;
        }

        public void setViewpoint(String viewpoint) {
            this.viewpoint = viewpoint;
        }

        public String getPgn() {
            return pgn;
        }

        public void setPgn(String pgn) {
            this.pgn = pgn;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "pur=" + pur +
                    ", control='" + control + '\'' +
                    ", index=" + index +
                    ", steps='" + steps + '\'' +
                    ", like=" + like +
                    ", exer_id=" + exer_id +
                    ", hand='" + hand + '\'' +
                    ", chapter='" + chapter + '\'' +
                    ", judge='" + judge + '\'' +
                    ", rel_id=" + rel_id +
                    ", directory='" + directory + '\'' +
                    ", name='" + name + '\'' +
                    ", fen='" + fen + '\'' +
                    ", viewpoint='" + viewpoint + '\'' +
                    ", pgn='" + pgn + '\'' +
                    '}';
        }

        /**
         * Returns 0 because no field is a file descriptor, so no special contents flag is set.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fifteen fields in the fixed order the Parcel constructor expects; flags is
         * ignored, and a null String is written so that readString gives back null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pur);
            dest.writeString(control);
            dest.writeInt(index);
            dest.writeString(steps);
            dest.writeInt(like);
            dest.writeInt(exer_id);
            dest.writeString(hand);
            dest.writeString(chapter);
            dest.writeString(judge);
            dest.writeInt(rel_id);
            dest.writeString(directory);
            dest.writeString(name);
            dest.writeString(fen);
            dest.writeString(viewpoint);
            dest.writeString(pgn);
        }
    }
}
