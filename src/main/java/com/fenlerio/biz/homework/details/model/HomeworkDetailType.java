/*
 * Lists the four homework detail kinds, each with a numeric code, a display name and the label of
 * the action that opens it.
 */
package com.fenlerio.biz.homework.details.model;

public enum HomeworkDetailType {
    QUESTION(0, "习题", "做习题"),
    CHESS(1, "对弈", "去下棋"),
    CHESS_MANUAL(2, "棋谱", "看棋谱"),
    TEACHER_COMMENT(3, "老师点评", "看点评");

    private int type;
    private String name;
    private String action;

    HomeworkDetailType(int type, String name, String action) {
        this.type = type;
        this.name = name;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
