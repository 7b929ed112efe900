// Stand-in for LitePal (org.litepal.android:core / org.litepal.guolindev:core, not served on Maven
// Central): only the members the app calls, on SQLite through SQLiteOpenHelper. As LitePal does
// from litepal.xml's mapping list, each model class gets a table of its own name, made from its
// fields on first use, with an autoincrement "id" column.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Takes the app's context; a new one (a new app process) opens its own database afresh. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && helper != null) {
            helper.close();
            helper = null;
            tables.clear();
        }
        context = app;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int delete(Class<?> modelClass, long id) {
        return databaseOf(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** The database, with the model's table made if it is not there yet. */
    public static synchronized SQLiteDatabase databaseOf(Class<?> modelClass) {
        if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        if (helper == null) {
            // Name and version are fixed here, and upgrades do nothing. LitePal takes both from
            // litepal.xml and adds new columns when the version rises.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override public void onCreate(SQLiteDatabase db) { }
                @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : (t == float.class || t == Float.class || t == double.class || t == Double.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getName()).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** The model's stored fields, apart from its id. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equals("id")) continue;
                Class<?> t = f.getType();
                // Date and byte[] fields are skipped here, whereas LitePal stores them as columns.
                if (!(t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /** The model's values; for an update, as in LitePal, fields still at their default are left out. */
    public static ContentValues valuesOf(Object model, boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (skipDefaults && (v == null || Boolean.FALSE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) cv.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Number) cv.put(f.getName(), ((Number) v).doubleValue());
                else cv.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }
}
