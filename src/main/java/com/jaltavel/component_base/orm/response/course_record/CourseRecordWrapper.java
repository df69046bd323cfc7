/*
 * Pairs a record-list response with a select-list response so that both travel as one value.
 */
package com.jaltavel.component_base.orm.response.course_record;

/**
 * @Description: 课程记录包装对象
 */

public class CourseRecordWrapper {
    private RecordListResponse recordListResponse;
    private SelectListResponse selectListResponse;

    /**
     * Stores both references as given with no null check; the caller and this wrapper share the
     * same objects, so a later change through either one is visible to both.
     */
    public CourseRecordWrapper(RecordListResponse recordListResponse, SelectListResponse selectListResponse) {
        this.recordListResponse = recordListResponse;
        this.selectListResponse = selectListResponse;
    }

    public RecordListResponse getRecordListResponse() {
        return recordListResponse;
    }

    public void setRecordListResponse(RecordListResponse recordListResponse) {
        this.recordListResponse = recordListResponse;
    }

    public SelectListResponse getSelectListResponse() {
        return selectListResponse;
    }

    public void setSelectListResponse(SelectListResponse selectListResponse) {
        this.selectListResponse = selectListResponse;
    }
}
