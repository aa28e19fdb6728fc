/*
 * Describes one SQLite table through constants: its name, two text columns beside the inherited
 * _ID integer key, a CREATE TABLE statement built from them, and a DROP statement that does
 * nothing when the table is absent.
 */
package com.obmerex.content.provider;

import android.provider.BaseColumns;


public class Contract {

    public static abstract class Timers implements BaseColumns {
        public static final String TABLE_NAME = "TIMERS";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_VALUE = "value";

        public static final String SQL_CREATE =
                "CREATE TABLE " + Timers.TABLE_NAME + " (" +
                        Timers._ID + " INTEGER PRIMARY KEY," +
                        Timers.COLUMN_NAME + " TEXT," +
                        Timers.COLUMN_VALUE + " TEXT)";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + Timers.TABLE_NAME;
    }
}
