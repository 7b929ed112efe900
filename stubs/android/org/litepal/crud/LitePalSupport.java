// Stand-in for LitePal's LitePalSupport (see org/litepal/LitePal.java): save and update(id).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private long baseObjId;

    /**
     * Real LitePal runs save() in a transaction, also saves associated models and returns false on
     * any exception; this stub writes only this object's own values, with no transaction.
     */
    public boolean save() {
        ContentValues values = LitePal.valuesOf(this, false);
        SQLiteDatabase db = LitePal.databaseOf(getClass());
        if (baseObjId > 0) {
            return db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(getClass().getSimpleName(), null, values);
        if (id > 0) assignId(id);
        return id > 0;
    }

    public int update(long id) {
        ContentValues values = LitePal.valuesOf(this, true);
        if (values.size() == 0) return 0;
        return LitePal.databaseOf(getClass()).update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** As LitePal does, the row's id also goes to the model's own "id" field. */
    public void assignId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
                else if (f.getType() == long.class || f.getType() == Long.class) f.set(this, id);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
