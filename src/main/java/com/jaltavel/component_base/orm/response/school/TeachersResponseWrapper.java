/*
 * Pairs one TeachersResponse.DataBean with a boolean flag. Both values are set only in the
 * constructor, since the class has no setters.
 */
package com.jaltavel.component_base.orm.response.school;

/**
 * 老师详情
 */
public class TeachersResponseWrapper {
    //  数据
    private TeachersResponse.DataBean data;

    //    是否显示第几课数据布局
    private boolean countVisibility;


    /**
     * Stores the row reference as given, without copying, and accepts null, which toString then
     * prints as data=null.
     */
    public TeachersResponseWrapper(TeachersResponse.DataBean data, boolean countVisibility) {
        this.data = data;
        this.countVisibility = countVisibility;
    }

    public TeachersResponse.DataBean getData() {
        return data;
    }

    public boolean isCountVisibility() {
        return countVisibility;
    }

    @Override
    public String toString() {
        return "TeachersResponseWrapper{" +
                "data=" + data +
                ", countVisibility=" + countVisibility +
                '}';
    }
}
