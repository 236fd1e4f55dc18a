/*
 * Stand-in for LitePal 1.x's ClusterQuery (library not served): a where clause (conditions[0], passed through
 * as written, conditions[1..] bound to its '?'), an order clause, and find(). Own code written from the callers.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    String[] conditions;
    private String orderBy;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    /** Every matching row as an object of the class; an empty list, never null, when none matches. */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        Cursor cursor = Connector.get().query(modelClass.getSimpleName(), null, DataSupport.selection(conditions),
                DataSupport.selectionArgs(conditions), null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                result.add(DataSupport.read(modelClass, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
