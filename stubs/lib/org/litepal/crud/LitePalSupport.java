// Stands in for LitePal (org.litepal): the base class of stored models; save() inserts a new row or updates its own.
package org.litepal.crud;

import org.litepal.LitePalDb;

public class LitePalSupport {

    /** The row id once saved or read back; 0 while unsaved. Not a column, not serialized. */
    transient long baseObjId;

    /** Inserts the model, or updates its row when it was saved or read before; false on failure. */
    public boolean save() {
        try {
            baseObjId = LitePalDb.save(this, baseObjId);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
