package com.fenlerio.biz.homework.chessManualDetail.model.struct;

/**
 * 作业棋谱详情: the game record chosen in a list, handed to the detail screen as one JSON string.
 */
public class HWCMDetailStruct {

    private int    hwId;
    private int    stuId;
    private int    exId;
    private String title;
    private String pgn;
    private int    pgnId;
    /**
     * How far the pupil has gone through the record, 100 when finished.
     */
    private int    progress;

    public int getHwId() {
        return hwId;
    }

    public void setHwId(int hwId) {
        this.hwId = hwId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getExId() {
        return exId;
    }

    public void setExId(int exId) {
        this.exId = exId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public int getPgnId() {
        return pgnId;
    }

    public void setPgnId(int pgnId) {
        this.pgnId = pgnId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "HWCMDetailStruct{" +
                "hwId=" + hwId +
                ", stuId=" + stuId +
                ", exId=" + exId +
                ", title='" + title + '\'' +
                ", pgnId=" + pgnId +
                ", progress=" + progress +
                '}';
    }
}
