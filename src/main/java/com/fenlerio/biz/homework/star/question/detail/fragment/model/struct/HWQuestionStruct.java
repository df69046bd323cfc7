/*
 * Carries one homework question record between Android components as a Parcelable, with all twenty
 * fields set through one constructor or the setters. writeToParcel and the Parcel constructor must
 * move the fields in exactly the same order and with matching int or String calls, since a Parcel
 * stores values by position and not by name; a field added on one side but not the other shifts
 * every later value. CREATOR is the entry point Android uses to rebuild instances, and toString
 * prints every field for logging.
 */
package com.fenlerio.biz.homework.star.question.detail.fragment.model.struct;

import android.os.Parcel;
import android.os.Parcelable;

public final class HWQuestionStruct implements Parcelable {

    /**
     * Purchase flag: the presenter treats 1 as bought and sets it to 1 after a successful
     * purchase.
     */
    private int pur;
    private String control;
    private int index;
    private String steps;
    private int like;
    private int exer_id;
    private String hand;
    private String chapter;
    private String judge;
    /**
     * Identity key: the pager adapter compares items by this alone, and the presenter sends it
     * when buying an answer.
     */
    private int rel_id;
    private String directory;
    /**
     * Shown as the page title by the pager adapter.
     */
    private String name;
    private String fen;
    private String viewpoint;
    /**
     * Multi-line text; the presenter shows its last line once the answer is bought.
     */
    private String pgn;
    private int ex_id;
    private int hw_id;
    private int stu_id;
    private int exer_result;
    private String desc;

    /**
     * Arguments follow field declaration order; many adjacent int and String parameters mean
     * swapped arguments of the same type still compile, so match them by position.
     */
    public HWQuestionStruct(int pur, String control, int index, String steps, int like, int exer_id, String hand, String chapter, String judge, int rel_id, String directory, String name, String fen, String viewpoint, String pgn, int ex_id, int hw_id, int stu_id, int exer_result, String desc) {
        this.pur = pur;
        this.control = control;
        this.index = index;
        this.steps = steps;
        this.like = like;
        this.exer_id = exer_id;
        this.hand = hand;
        this.chapter = chapter;
        this.judge = judge;
        this.rel_id = rel_id;
        this.directory = directory;
        this.name = name;
        this.fen = fen;
        this.viewpoint = viewpoint;
        this.pgn = pgn;
        this.ex_id = ex_id;
        this.hw_id = hw_id;
        this.stu_id = stu_id;
        this.exer_result = exer_result;
        this.desc = desc;
    }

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

    public int getEx_id() {
        return ex_id;
    }

    public void setEx_id(int ex_id) {
        this.ex_id = ex_id;
    }

    public int getHw_id() {
        return hw_id;
    }

    public void setHw_id(int hw_id) {
        this.hw_id = hw_id;
    }

    public int getStu_id() {
        return stu_id;
    }

    public void setStu_id(int stu_id) {
        this.stu_id = stu_id;
    }

    public int getExer_result() {
        return exer_result;
    }

    public void setExer_result(int exer_result) {
        this.exer_result = exer_result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Reads in the same order writeToParcel writes, ints and strings interleaved exactly as there,
     * starting with pur and ending with desc.
     */
    protected HWQuestionStruct(Parcel in) {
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
        ex_id = in.readInt();
        hw_id = in.readInt();
        stu_id = in.readInt();
        exer_result = in.readInt();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // flags is ignored; every field is written once, and Parcel.writeString accepts null,
        // which readString returns as null on the reading side.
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
        dest.writeInt(ex_id);
        dest.writeInt(hw_id);
        dest.writeInt(stu_id);
        dest.writeInt(exer_result);
        dest.writeString(desc);
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<HWQuestionStruct> CREATOR = new Parcelable.Creator<HWQuestionStruct>() {

        @Override
        public HWQuestionStruct createFromParcel(Parcel in) {

            return new HWQuestionStruct(in);
        }

        @Override
        public HWQuestionStruct[] newArray(int size) {
            // Used when a Parcel holds an array of these; the slots start as null.
            return new HWQuestionStruct[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, with String fields other than desc wrapped in single quotes.
        return "HWQuestionStruct{" +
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
                ", ex_id=" + ex_id +
                ", hw_id=" + hw_id +
                ", stu_id=" + stu_id +
                ", exer_result=" + exer_result +
                ", desc=" + desc +
                '}';
    }
}
