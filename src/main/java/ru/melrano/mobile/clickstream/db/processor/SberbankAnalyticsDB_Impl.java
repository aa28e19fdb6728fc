/*
 * Supplies Room with the schema and DAO of the analytics database. createOpenHelper wraps table
 * creation, dropping and open handling in a RoomOpenHelper at schema version 1 and hands it to the
 * configured SQLite helper factory. createInvalidationTracker registers the same three tables for
 * change tracking, and getDao creates one DAO lazily and then reuses it.
 */
package ru.melrano.mobile.clickstream.db.processor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The database class Room looks up for SberbankAnalyticsDB (Room.databaseBuilder finds it by the
 * "_Impl" suffix): it creates the three tables the DAO reads and writes and hands out the DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SberbankAnalyticsDB_Impl extends SberbankAnalyticsDB {
  private volatile SberbankAnalyticsDao _sberbankAnalyticsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The string after the delegate is the hash Room checks against the one stored in an existing
    // database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only _id, meta_id, profile_id and is_sending are NOT NULL; every other event column is
        // nullable TEXT. IF NOT EXISTS makes a repeated run harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sba_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `meta_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `is_sending` INTEGER NOT NULL, `event_category` TEXT, `event_action` TEXT, `event_type` TEXT, `value` TEXT, `time_stamp` TEXT, `geo_latitude` TEXT, `geo_longitude` TEXT, `cellular_provider` TEXT, `battery_level` TEXT, `connection_type` TEXT, `internal_ip` TEXT, `properties_map` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sba_meta` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `meta_map` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sba_profile` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_map` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sba_data`");
        _db.execSQL("DROP TABLE IF EXISTS `sba_meta`");
        _db.execSQL("DROP TABLE IF EXISTS `sba_profile`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database in the base class before invalidation tracking is set up on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "sba_data,sba_meta,sba_profile");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables and no views, so only the three named tables are
    // tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "sba_data", "sba_meta", "sba_profile");
  }

  @Override
  public void clearAllTables() {
    // DELETE does not reset the AUTOINCREMENT counters kept in sqlite_sequence, so ids of new rows
    // keep growing after a clear.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    _db.execSQL("DELETE FROM `sba_data`");
    _db.execSQL("DELETE FROM `sba_meta`");
    _db.execSQL("DELETE FROM `sba_profile`");
  }

  @Override
  public SberbankAnalyticsDao getDao() {
    // Double-checked locking: the volatile field lets this check skip the lock once the DAO
    // exists, and the check inside the lock stops two threads from each creating one.
    if (_sberbankAnalyticsDao == null) {
      synchronized (this) {
        if (_sberbankAnalyticsDao == null) {
          _sberbankAnalyticsDao = new SberbankAnalyticsDao_Impl(this);
        }
      }
    }
    return _sberbankAnalyticsDao;
  }
}
