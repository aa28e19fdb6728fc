/*
 * Keeps geofences in a local SQLite table, one row per geofence id. addAll writes a downloaded
 * batch in one transaction and replaces rows that have the same id. getLastModify reports the
 * newest modified stamp, so a caller can ask the server only for later changes. getListByType and
 * getListByShapeType read rows back through the shared query helper, ordered by id. The table is
 * created when the database is first opened and rebuilt empty whenever the schema version goes up.
 */
package com.obmerex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmerex.content.model.GeoFence;

import java.util.ArrayList;
import java.util.List;

/**
 * The geofences (zones and gas stations) kept on the device: the settings and the map download
 * only what changed since getLastModify() and draw from here. Callers close it when done.
 */
public class GeozoneLab extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "geozones.db";
    /**
     * Raising this makes the helper run onUpgrade on the next open, which drops every stored
     * geofence, so getLastModify starts again from an empty table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "GEOFENCES";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String SHAPE_TYPE = "shape_type";
    private static final String SHAPE = "shape";
    private static final String COLOR = "color";
    private static final String STYLE = "style";
    private static final String TYPE = "type";
    private static final String MODIFIED = "modified";

    public GeozoneLab(Context context) {
        this(context, null);
    }

    public GeozoneLab(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With id as INTEGER PRIMARY KEY, the CONFLICT_REPLACE in addAll can match rows by id;
        // modified is an INTEGER so MAX compares it as a number.
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY, " + NAME + " TEXT, "
                + DESCRIPTION + " TEXT, " + SHAPE_TYPE + " TEXT, " + SHAPE + " TEXT, " + COLOR + " TEXT, "
                + STYLE + " TEXT, " + TYPE + " TEXT, " + MODIFIED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A schema change discards all rows rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * A geofence already kept (same id) is replaced by the newer one.
     */
    public void addAll(List<GeoFence> geoFences) {
        // A null batch is ignored; an empty one only opens and commits an empty transaction.
        if (geoFences == null) return;
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch becomes visible at once, and an exception in the loop skips
        // setTransactionSuccessful, so endTransaction rolls every row back.
        db.beginTransaction();
        try {
            for (GeoFence geoFence : geoFences) {
                ContentValues values = new ContentValues();
                values.put(ID, geoFence.getId());
                values.put(NAME, geoFence.getName());
                values.put(DESCRIPTION, geoFence.getDescription());
                values.put(SHAPE_TYPE, geoFence.getShapeType());
                values.put(SHAPE, geoFence.getShape());
                values.put(COLOR, geoFence.getColor());
                values.put(STYLE, geoFence.getStyle());
                values.put(TYPE, geoFence.getType());
                values.put(MODIFIED, geoFence.getModified());
                // REPLACE deletes the old row and inserts the new one, so every column comes from
                // the new geofence, not only the columns that changed.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The latest modification time kept, 0 when nothing is kept yet.
     */
    public long getLastModify() {
        // MAX over an empty table still returns one row holding NULL, so moveToFirst succeeds
        // there too; try-with-resources closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(" + MODIFIED + ") FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public List<GeoFence> getListByType(String type) {
        return query(TYPE + " = ?", type);
    }

    public List<GeoFence> getListByShapeType(String shapeType) {
        return query(SHAPE_TYPE + " = ?", shapeType);
    }

    /**
     * The value is bound as a selection argument instead of being pasted into the SQL. When
     * nothing matches, the result is an empty list, not null.
     */
    private List<GeoFence> query(String selection, String value) {
        List<GeoFence> list = new ArrayList<>();
        // Rows come back sorted by ascending id; getColumnIndexOrThrow fails at once if a column
        // is missing rather than reading the wrong one.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, new String[]{value}, null, null, ID)) {
            while (cursor.moveToNext()) {
                list.add(new GeoFence(
                        cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SHAPE_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SHAPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLOR)),
                        cursor.getString(cursor.getColumnIndexOrThrow(STYLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TYPE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MODIFIED))));
            }
        }
        return list;
    }
}
