// Stand-in for LitePal's LitePalSupport (not served here): save, update and delete one entity through
// stubs/org/litepal/Operator.java. A field named "id" holds the row id once the entity is saved.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.Operator;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.lang.reflect.Field;

public class LitePalSupport {

    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void assignId(long id) {
        baseObjId = id;
        for (Field f : Operator.columns(getClass())) {
            if (f.getName().equalsIgnoreCase("id")) {
                try {
                    if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
                    else f.set(this, id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private long rowId() {
        for (Field f : Operator.columns(getClass())) {
            if (f.getName().equalsIgnoreCase("id")) {
                try {
                    return ((Number) f.get(this)).longValue();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return baseObjId;
    }

    /** Inserts a new row, or updates the row this entity was read from or saved to. */
    public boolean save() {
        ContentValues values = Operator.values(this);
        String table = Operator.table(getClass());
        long id = rowId();
        if (id > 0) {
            return Operator.update(getClass(), values, id) > 0;
        }
        id = Operator.getDatabase().insert(table, null, values);
        if (id > 0) {
            assignId(id);
        }
        return id > 0;
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(save());
    }

    /**
     * Deletes only this row; LitePal's delete also removes rows of associated entities that point
     * to it.
     */
    public int delete() {
        long id = rowId();
        int rows = id > 0 ? Operator.delete(getClass(), id) : 0;
        if (rows > 0) {
            baseObjId = 0;
        }
        return rows;
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        return new UpdateOrDeleteExecutor(delete());
    }
}
