/* Stand-in for ActiveAndroid's Model (com.activeandroid, not served here): save() stores the
   @Column fields as a row of the @Table in the app's SQLite database (R.string.name_bd). */
package com.activeandroid;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.tallatro.estusolucionEspecialesJS.R;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    /** Inserts the row, or replaces it when this object was saved before; returns its id. */
    public final Long save() {
        Table table = getClass().getAnnotation(Table.class);
        // ActiveAndroid creates its tables when the database is created. This stub instead runs
        // CREATE TABLE IF NOT EXISTS on every save, so a table keeps the columns of the first
        // class saved to it.
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name())
                .append("\" (\"").append(table.id()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        if (id != null) {
            values.put(table.id(), id);
        }
        for (Class<?> c = getClass(); c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    create.append(", \"").append(column.name()).append("\" ").append(put(values, column.name(), field));
                }
            }
        }
        Context context = ActivityThread.currentApplication();
        SQLiteDatabase db = context.openOrCreateDatabase(context.getString(R.string.name_bd), Context.MODE_PRIVATE, null);
        try {
            db.execSQL(create.append(')').toString());
            // replaceOrThrow deletes and reinserts a row whose id already exists, where
            // ActiveAndroid updates that row.
            id = db.replaceOrThrow(table.name(), null, values);
        } finally {
            db.close();
        }
        return id;
    }

    /** Puts the field's value into values and returns the column's SQL type. */
    private String put(ContentValues values, String name, Field field) {
        Class<?> type = field.getType();
        boolean real = type == float.class || type == double.class || type == Float.class || type == Double.class;
        Object value;
        try {
            field.setAccessible(true);
            value = field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            values.putNull(name);
        } else if (real) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value);
        } else {
            values.put(name, value.toString());
        }
        if (real) {
            return "REAL";
        }
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class ? "INTEGER" : "TEXT";
    }
}
