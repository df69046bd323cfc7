/*
 * getInstance returns a new object for each call, holding the given school id, and
 * entranceVisibility reports false whatever that id is.
 */
package com.fenlerio.biz.qingdao;

@Deprecated
public class QingdaoFilter {

    public static final String AGH_HALL_FATHER = "664";

    private static volatile QingdaoFilter INSTANCE;

    private String schoolId;
    private QingdaoFilter(String schoolId) {
        this.schoolId = schoolId;
    }

    public static QingdaoFilter getInstance(String schoolId) {
        return new QingdaoFilter(schoolId);
    }

    public boolean entranceVisibility() {
        return false;
    }
}
