// Stands in for LitePal (org.litepal): a query built from LitePal.where(...).
package org.litepal;

import java.util.Arrays;

public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String... conditions) {
        where = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> T findLast(Class<T> modelClass) {
        return LitePalDb.findLast(modelClass, where, args);
    }
}
