/*
 * Pairs one kind of homework detail with whether the student has completed it; both values are set
 * in the constructor and never change, since no setter exists.
 */
package com.fenlerio.biz.homework.details.model;

/**
 * 作业详情
 * */
public class HomeworkDetailStruct {

    private HomeworkDetailType homeworkDetailType;
    private boolean             completed;

    public HomeworkDetailStruct(HomeworkDetailType homeworkDetailType, boolean completed) {
        this.homeworkDetailType = homeworkDetailType;
        this.completed = completed;
    }

    public HomeworkDetailType getHomeworkDetailType() {
        return homeworkDetailType;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Prints the detail kind by its enum constant name, followed by the completion flag.
     */
    @Override
    public String toString() {
        return "HomeworkDetailStruct{" +
                "homeworkDetailType=" + homeworkDetailType +
                ", completed=" + completed +
                '}';
    }
}
