// Stands in for LitePal (org.litepal): the ORM entry point over Android's SQLite, configured by assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.Cursor;

public class LitePal {

    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    /** The row saved last (highest id) of the class's table, or null when there is none. */
    public static <T> T findLast(Class<T> modelClass) {
        return LitePalDb.findLast(modelClass, null, null);
    }

    /** Deletes the rows that match the conditions (all rows without any) and returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDb.deleteAll(modelClass, conditions);
    }

    public static void beginTransaction() {
        LitePalDb.db().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        LitePalDb.db().setTransactionSuccessful();
    }

    public static void endTransaction() {
        LitePalDb.db().endTransaction();
    }

    /** sql[0] is a query with ? marks, the rest its values. */
    public static Cursor findBySQL(String... sql) {
        return LitePalDb.query(sql[0], java.util.Arrays.copyOfRange(sql, 1, sql.length));
    }

    /** conditions[0] is the where clause with ? marks, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
