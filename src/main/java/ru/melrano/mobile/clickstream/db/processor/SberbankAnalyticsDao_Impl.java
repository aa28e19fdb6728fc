/*
 * Keeps analytics events in the SQLite table sba_data, with the key/value maps they point to in
 * sba_meta and sba_profile, through Room, and turns rows back into entity objects. One shared
 * converter writes maps as JSON text and parses them back on every read. Each event links to one
 * meta row and one profile row by id and has an is_sending flag. queryEvents returns only
 * unflagged events for a given meta/profile pair, and markSending sets the flag. unmarkSending,
 * clearEvents, deleteSent and deleteOlderThan reset the flag or remove rows, and clearMeta and
 * clearProfile then drop meta and profile rows no event references.
 */
package ru.melrano.mobile.clickstream.db.processor;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsDataDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsMetaDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsProfileDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.converter.AnalyticsPropertiesMapTypeConverter;

/**
 * Implements the abstract DAO with one insertion adapter per table and one reusable statement per
 * fixed update, all bound to the same database object. The unchecked warning comes from casting
 * the raw List parameters to List<Long> when binding ids.
 */
@SuppressWarnings("unchecked")
public final class SberbankAnalyticsDao_Impl extends SberbankAnalyticsDao {
  /**
   * The Room database every statement, cursor and transaction here goes through, so a nested call
   * joins the caller's open transaction instead of starting its own.
   */
  private final RoomDatabase __db;

  /**
   * Insert path for event rows; it compiles its INSERT on first use and then reuses that
   * statement.
   */
  private final EntityInsertionAdapter<SberbankAnalyticsDataDBEntity> __insertionAdapterOfSberbankAnalyticsDataDBEntity;

  /**
   * Insert path for meta rows, whose only data column is the JSON form of the meta map.
   */
  private final EntityInsertionAdapter<SberbankAnalyticsMetaDBEntity> __insertionAdapterOfSberbankAnalyticsMetaDBEntity;

  /**
   * Insert path for profile rows, built the same way as the meta adapter but against sba_profile.
   */
  private final EntityInsertionAdapter<SberbankAnalyticsProfileDBEntity> __insertionAdapterOfSberbankAnalyticsProfileDBEntity;

  /**
   * Shared by the three insert adapters (map to JSON) and by every reader (JSON to map), so both
   * directions must agree on one text format.
   */
  private final AnalyticsPropertiesMapTypeConverter __analyticsPropertiesMapTypeConverter = new AnalyticsPropertiesMapTypeConverter();

  /**
   * Each shared statement compiles its fixed SQL once, on the first acquire, and is handed out
   * again after release, so two callers at once get separate statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearEvents;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfClearMeta;

  private final SharedSQLiteStatement __preparedStmtOfClearProfile;

  /**
   * Only wires adapters and statements to the database; no SQL is compiled or run until a method
   * first acquires one of them.
   */
  public SberbankAnalyticsDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    this.__insertionAdapterOfSberbankAnalyticsDataDBEntity = new EntityInsertionAdapter<SberbankAnalyticsDataDBEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an own id of 0 into NULL, leaving the key to the database's own id
        // assignment. OR ROLLBACK means a constraint conflict rolls back the whole enclosing
        // transaction opened in insertEvent, not just this statement.
        return "INSERT OR ROLLBACK INTO `sba_data` (`_id`,`meta_id`,`profile_id`,`is_sending`,`event_category`,`event_action`,`event_type`,`value`,`time_stamp`,`geo_latitude`,`geo_longitude`,`cellular_provider`,`battery_level`,`connection_type`,`internal_ip`,`properties_map`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SberbankAnalyticsDataDBEntity value) {
        // Bind indexes 1 to 16 follow the column list in the query above one by one, so adding or
        // moving a column means changing both places together.
        stmt.bindLong(1, value.getOwnId());
        stmt.bindLong(2, value.getMetaId());
        stmt.bindLong(3, value.getProfileId());
        final int _tmp;
        // The flag is stored as the integer 1 or 0, and the readers turn it back into a boolean by
        // testing for non-zero.
        _tmp = value.isSending() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Each optional text field is bound as SQL NULL when absent, because bindString does not
        // take a null value.
        if (value.getEventCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventCategory());
        }
        if (value.getEventAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEventAction());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getValue());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTimeStamp());
        }
        if (value.getGeoLatitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGeoLatitude());
        }
        if (value.getGeoLongitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGeoLongitude());
        }
        if (value.getCellularProvider() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCellularProvider());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBatteryLevel());
        }
        if (value.getConnectionType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getConnectionType());
        }
        if (value.getInternalIP() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getInternalIP());
        }
        // The properties map is stored as JSON text; if the converter yields null the column gets
        // NULL.
        final String _tmp_1 = __analyticsPropertiesMapTypeConverter.toJson(value.getPropertiesMap());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfSberbankAnalyticsMetaDBEntity = new EntityInsertionAdapter<SberbankAnalyticsMetaDBEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes only this one statement on a conflict and leaves earlier work in the
        // transaction in place. Id 0 becomes NULL as in the event insert.
        return "INSERT OR ABORT INTO `sba_meta` (`_id`,`meta_map`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SberbankAnalyticsMetaDBEntity value) {
        stmt.bindLong(1, value.getOwnId());
        final String _tmp;
        // Only the map is serialised; the row id is bound separately at index 1.
        _tmp = __analyticsPropertiesMapTypeConverter.toJson(value.getMetaMap());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfSberbankAnalyticsProfileDBEntity = new EntityInsertionAdapter<SberbankAnalyticsProfileDBEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `sba_profile` (`_id`,`profile_map`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SberbankAnalyticsProfileDBEntity value) {
        stmt.bindLong(1, value.getOwnId());
        final String _tmp;
        _tmp = __analyticsPropertiesMapTypeConverter.toJson(value.getProfileMap());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfClearEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes nothing. It resets the flag on every event so rows set aside by markSending show
        // up again in queryEvents.
        final String _query = "UPDATE sba_data SET is_sending = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both sides go through SQLite's date(), so the comparison is by calendar day and the
        // cutoff day itself is included. A row stamped late on the cutoff day is deleted too. A
        // time_stamp that date() cannot parse yields NULL, and such a row never matches.
        final String _query = "DELETE FROM sba_data WHERE date(time_stamp) <= date(?)";
        return _query;
      }
    };
    this.__preparedStmtOfClearMeta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes meta rows that no event points to. Under SQL NOT IN rules, a NULL meta_id
        // anywhere in sba_data would make the test unknown for every row and nothing would be
        // deleted.
        final String _query = "DELETE FROM sba_meta WHERE sba_meta._id NOT IN (SELECT sba_data.meta_id FROM sba_data)";
        return _query;
      }
    };
    this.__preparedStmtOfClearProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same orphan cleanup as for meta, keyed on profile_id instead.
        final String _query = "DELETE FROM sba_profile WHERE sba_profile._id NOT IN (SELECT sba_data.profile_id FROM sba_data)";
        return _query;
      }
    };
  }

  /**
   * Only useful after events have been deleted. Run earlier, it leaves meta rows that become
   * orphaned later in place until the next call.
   */
  @Override
  public void clearMeta() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    __db.assertNotMainThread();
    // Takes the shared compiled statement, or a fresh one if another caller holds it, before the
    // transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMeta.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful ran and rolls back otherwise. The statement is then
      // released so the next caller can reuse it.
      __db.endTransaction();
      __preparedStmtOfClearMeta.release(_stmt);
    }
  }

  /**
   * Profile counterpart of clearMeta, with the same need to follow event deletions.
   */
  @Override
  public void clearProfile() {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProfile.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearProfile.release(_stmt);
    }
  }

  /**
   * The date string is bound before the transaction opens. The statement is shared, so the binding
   * must come after acquire and before execution.
   */
  @Override
  public void deleteOlderThan(String date) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    // A null date binds NULL, so date(?) is NULL, the comparison is never true and no row is
    // deleted.
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  /**
   * Returns every meta row as a meta entity, in whatever order SQLite yields them, as a raw List.
   */
  @Override
  public List getMetaList() {
    final String _sql = "SELECT * FROM sba_meta";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    // The cursor is not copied into memory first, so it must stay open while the rows are read and
    // be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfMetaMap = CursorUtil.getColumnIndex(_cursor, "meta_map");
      // The row count sizes the list up front; an empty table gives an empty list, not null.
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SberbankAnalyticsMetaDBEntity _item;
        final int _tmpOwnId;
        // The id is read as an int here, while event ids are read as long.
        _tmpOwnId = _cursor.getInt(_cursorIndexOfOwnId);
        final SortedMap<String, String> _tmpMetaMap;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetaMap);
        // The stored JSON text goes back through the same converter that wrote it.
        _tmpMetaMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp);
        _item = new SberbankAnalyticsMetaDBEntity(_tmpOwnId,_tmpMetaMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Profile counterpart of getMetaList: all rows, unordered, mapped through the same converter.
   */
  @Override
  public List getProfileList() {
    final String _sql = "SELECT * FROM sba_profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfProfileMap = CursorUtil.getColumnIndex(_cursor, "profile_map");
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SberbankAnalyticsProfileDBEntity _item;
        final int _tmpOwnId;
        _tmpOwnId = _cursor.getInt(_cursorIndexOfOwnId);
        final SortedMap<String, String> _tmpProfileMap;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProfileMap);
        _tmpProfileMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp);
        _item = new SberbankAnalyticsProfileDBEntity(_tmpOwnId,_tmpProfileMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds its SQL at run time because the number of excluded ids varies. It returns up to
   * maxCount unflagged events of one meta/profile pair, newest _id first.
   */
  @Override
  public List queryEvents(List excludedEvents, Integer latestMetaId,
      Integer latestProfileId, int maxCount) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ");
    _stringBuilder.append("sba_data");
    _stringBuilder.append(" WHERE _id NOT IN (");
    // One placeholder per excluded id; with two ids the clause reads NOT IN (?,?).
    final int _inputSize = excludedEvents.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND meta_id = (");
    final int _inputSize_1 = 1;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") AND profile_id = (");
    final int _inputSize_2 = 1;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    // The is_sending = 0 filter skips rows flagged by markSending, so the same event is not
    // returned twice while it is being sent.
    _stringBuilder.append(") AND is_sending= 0  ORDER BY _id DESC LIMIT (");
    final int _inputSize_3 = 1;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_3);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Total placeholders: with two excluded ids this is 2 + 1 + 1 + 1 = 5, and the pooled query
    // must have room for all of them.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Excluded ids take indexes 1 to n in list order. A null entry binds NULL, which under NOT IN
    // semantics makes the filter unknown for every row, so nothing is returned.
    for (Long _item : (List<Long>) excludedEvents) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Continuing the two-id example, the meta id goes at index 3, the profile id at 4 and the
    // limit at 5.
    _argIndex = 1 + _inputSize;
    // A null meta id binds NULL. meta_id = NULL is never true, so the result is empty; the same
    // holds for a null profile id.
    if (latestMetaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, latestMetaId);
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (latestProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, latestProfileId);
    }
    _argIndex = 1 + _inputSize + _inputSize_1 + _inputSize_2;
    // The limit is bound as a number. Zero returns no rows, and in SQLite a negative limit means
    // no limit.
    _statement.bindLong(_argIndex, maxCount);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndex(_cursor, "meta_id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndex(_cursor, "profile_id");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndex(_cursor, "is_sending");
      final int _cursorIndexOfEventCategory = CursorUtil.getColumnIndex(_cursor, "event_category");
      final int _cursorIndexOfEventAction = CursorUtil.getColumnIndex(_cursor, "event_action");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndex(_cursor, "event_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndex(_cursor, "time_stamp");
      final int _cursorIndexOfGeoLatitude = CursorUtil.getColumnIndex(_cursor, "geo_latitude");
      final int _cursorIndexOfGeoLongitude = CursorUtil.getColumnIndex(_cursor, "geo_longitude");
      final int _cursorIndexOfCellularProvider = CursorUtil.getColumnIndex(_cursor, "cellular_provider");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndex(_cursor, "battery_level");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndex(_cursor, "connection_type");
      final int _cursorIndexOfInternalIP = CursorUtil.getColumnIndex(_cursor, "internal_ip");
      final int _cursorIndexOfPropertiesMap = CursorUtil.getColumnIndex(_cursor, "properties_map");
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SberbankAnalyticsDataDBEntity _item_1;
        final long _tmpOwnId;
        _tmpOwnId = _cursor.getLong(_cursorIndexOfOwnId);
        final int _tmpMetaId;
        _tmpMetaId = _cursor.getInt(_cursorIndexOfMetaId);
        final int _tmpProfileId;
        _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        final boolean _tmpIsSending;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSending);
        // Any non-zero stored value counts as flagged.
        _tmpIsSending = _tmp != 0;
        final String _tmpEventCategory;
        _tmpEventCategory = _cursor.getString(_cursorIndexOfEventCategory);
        final String _tmpEventAction;
        _tmpEventAction = _cursor.getString(_cursorIndexOfEventAction);
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        final String _tmpGeoLatitude;
        _tmpGeoLatitude = _cursor.getString(_cursorIndexOfGeoLatitude);
        final String _tmpGeoLongitude;
        _tmpGeoLongitude = _cursor.getString(_cursorIndexOfGeoLongitude);
        final String _tmpCellularProvider;
        _tmpCellularProvider = _cursor.getString(_cursorIndexOfCellularProvider);
        final String _tmpBatteryLevel;
        _tmpBatteryLevel = _cursor.getString(_cursorIndexOfBatteryLevel);
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpInternalIP;
        _tmpInternalIP = _cursor.getString(_cursorIndexOfInternalIP);
        final SortedMap<String, String> _tmpPropertiesMap;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPropertiesMap);
        // The properties JSON is parsed back into the sorted map the entity holds.
        _tmpPropertiesMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp_1);
        _item_1 = new SberbankAnalyticsDataDBEntity(_tmpOwnId,_tmpMetaId,_tmpProfileId,_tmpIsSending,_tmpEventCategory,_tmpEventAction,_tmpEventType,_tmpValue,_tmpTimeStamp,_tmpGeoLatitude,_tmpGeoLongitude,_tmpCellularProvider,_tmpBatteryLevel,_tmpConnectionType,_tmpInternalIP,_tmpPropertiesMap);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Picks the meta/profile pair with the highest meta_id and returns up to maxCount of its events.
   * Unlike queryEvents it does not check is_sending and does not order the rows.
   */
  @Override
  public List getEventsForRequest(int maxCount) {
    // The inner query groups events by pair, orders only by meta_id and keeps one pair. With pairs
    // (3,1), (3,2) and (2,5), meta_id 3 wins, and the query does not decide which of its two
    // profiles is taken. An empty table gives no pair and an empty list.
    final String _sql = "SELECT t1.* FROM sba_data t1 JOIN  (SELECT meta_id, profile_id FROM sba_data GROUP BY meta_id, profile_id ORDER BY meta_id DESC LIMIT 1) t2 ON t1.meta_id=t2.meta_id AND t1.profile_id=t2.profile_id LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // maxCount goes into LIMIT (?), the only placeholder.
    _statement.bindLong(_argIndex, maxCount);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndex(_cursor, "meta_id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndex(_cursor, "profile_id");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndex(_cursor, "is_sending");
      final int _cursorIndexOfEventCategory = CursorUtil.getColumnIndex(_cursor, "event_category");
      final int _cursorIndexOfEventAction = CursorUtil.getColumnIndex(_cursor, "event_action");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndex(_cursor, "event_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndex(_cursor, "time_stamp");
      final int _cursorIndexOfGeoLatitude = CursorUtil.getColumnIndex(_cursor, "geo_latitude");
      final int _cursorIndexOfGeoLongitude = CursorUtil.getColumnIndex(_cursor, "geo_longitude");
      final int _cursorIndexOfCellularProvider = CursorUtil.getColumnIndex(_cursor, "cellular_provider");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndex(_cursor, "battery_level");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndex(_cursor, "connection_type");
      final int _cursorIndexOfInternalIP = CursorUtil.getColumnIndex(_cursor, "internal_ip");
      final int _cursorIndexOfPropertiesMap = CursorUtil.getColumnIndex(_cursor, "properties_map");
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SberbankAnalyticsDataDBEntity _item;
        final long _tmpOwnId;
        _tmpOwnId = _cursor.getLong(_cursorIndexOfOwnId);
        final int _tmpMetaId;
        _tmpMetaId = _cursor.getInt(_cursorIndexOfMetaId);
        final int _tmpProfileId;
        _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        final boolean _tmpIsSending;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp != 0;
        final String _tmpEventCategory;
        _tmpEventCategory = _cursor.getString(_cursorIndexOfEventCategory);
        final String _tmpEventAction;
        _tmpEventAction = _cursor.getString(_cursorIndexOfEventAction);
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        final String _tmpGeoLatitude;
        _tmpGeoLatitude = _cursor.getString(_cursorIndexOfGeoLatitude);
        final String _tmpGeoLongitude;
        _tmpGeoLongitude = _cursor.getString(_cursorIndexOfGeoLongitude);
        final String _tmpCellularProvider;
        _tmpCellularProvider = _cursor.getString(_cursorIndexOfCellularProvider);
        final String _tmpBatteryLevel;
        _tmpBatteryLevel = _cursor.getString(_cursorIndexOfBatteryLevel);
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpInternalIP;
        _tmpInternalIP = _cursor.getString(_cursorIndexOfInternalIP);
        final SortedMap<String, String> _tmpPropertiesMap;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPropertiesMap);
        _tmpPropertiesMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp_1);
        _item = new SberbankAnalyticsDataDBEntity(_tmpOwnId,_tmpMetaId,_tmpProfileId,_tmpIsSending,_tmpEventCategory,_tmpEventAction,_tmpEventType,_tmpValue,_tmpTimeStamp,_tmpGeoLatitude,_tmpGeoLongitude,_tmpCellularProvider,_tmpBatteryLevel,_tmpConnectionType,_tmpInternalIP,_tmpPropertiesMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the meta row with the largest _id, or null when the table is empty, because MAX(_id)
   * is then NULL and no row matches.
   */
  @Override
  public SberbankAnalyticsMetaDBEntity getLatestMeta() {
    final String _sql = "SELECT * FROM sba_meta WHERE _id = (SELECT MAX(_id) FROM sba_meta)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfMetaMap = CursorUtil.getColumnIndex(_cursor, "meta_map");
      final SberbankAnalyticsMetaDBEntity _result;
      // At most one row can match, so only the first is read.
      if(_cursor.moveToFirst()) {
        final int _tmpOwnId;
        _tmpOwnId = _cursor.getInt(_cursorIndexOfOwnId);
        final SortedMap<String, String> _tmpMetaMap;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetaMap);
        _tmpMetaMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp);
        _result = new SberbankAnalyticsMetaDBEntity(_tmpOwnId,_tmpMetaMap);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Profile counterpart of getLatestMeta: the highest _id, or null for an empty table.
   */
  @Override
  public SberbankAnalyticsProfileDBEntity getLatestProfile() {
    final String _sql = "SELECT * FROM sba_profile WHERE _id = (SELECT MAX(_id) FROM sba_profile)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfProfileMap = CursorUtil.getColumnIndex(_cursor, "profile_map");
      final SberbankAnalyticsProfileDBEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpOwnId;
        _tmpOwnId = _cursor.getInt(_cursorIndexOfOwnId);
        final SortedMap<String, String> _tmpProfileMap;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProfileMap);
        _tmpProfileMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp);
        _result = new SberbankAnalyticsProfileDBEntity(_tmpOwnId,_tmpProfileMap);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one meta row by id and returns null when none has it; no exception is thrown for a
   * missing id.
   */
  @Override
  public SberbankAnalyticsMetaDBEntity getMetaById(int id) {
    final String _sql = "SELECT * FROM sba_meta WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfMetaMap = CursorUtil.getColumnIndex(_cursor, "meta_map");
      final SberbankAnalyticsMetaDBEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpOwnId;
        _tmpOwnId = _cursor.getInt(_cursorIndexOfOwnId);
        final SortedMap<String, String> _tmpMetaMap;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetaMap);
        _tmpMetaMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp);
        _result = new SberbankAnalyticsMetaDBEntity(_tmpOwnId,_tmpMetaMap);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one profile row by id, returning null when absent.
   */
  @Override
  public SberbankAnalyticsProfileDBEntity getProfileById(int id) {
    final String _sql = "SELECT * FROM sba_profile WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfProfileMap = CursorUtil.getColumnIndex(_cursor, "profile_map");
      final SberbankAnalyticsProfileDBEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpOwnId;
        _tmpOwnId = _cursor.getInt(_cursorIndexOfOwnId);
        final SortedMap<String, String> _tmpProfileMap;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProfileMap);
        _tmpProfileMap = __analyticsPropertiesMapTypeConverter.fromJson(_tmp);
        _result = new SberbankAnalyticsProfileDBEntity(_tmpOwnId,_tmpProfileMap);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts all events, flagged or not.
   */
  @Override
  public int countEvents() {
    final String _sql = "SELECT COUNT(*) FROM sba_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 fallback only covers a cursor without rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row id the database gave the new event, so a caller that passed own id 0 learns
   * the real key.
   */
  @Override
  public long insertEvent(SberbankAnalyticsDataDBEntity eventEntity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Under OR ROLLBACK a conflict throws out of here, and setTransactionSuccessful is skipped.
      long _result = __insertionAdapterOfSberbankAnalyticsDataDBEntity.insertAndReturnId(eventEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The id assigned to the new meta row is not returned; getLatestMeta reads back the row with the
   * highest _id.
   */
  @Override
  public void insertMeta(SberbankAnalyticsMetaDBEntity metaEntity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSberbankAnalyticsMetaDBEntity.insert(metaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as insertMeta for profiles; a conflict aborts the statement and the transaction is not
   * marked successful.
   */
  @Override
  public void insertProfile(SberbankAnalyticsProfileDBEntity profileEntity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSberbankAnalyticsProfileDBEntity.insert(profileEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Resets the flag on all events inside one transaction, so it applies to every row or to none.
   */
  @Override
  public void clearEvents() {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearEvents.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearEvents.release(_stmt);
    }
  }

  /**
   * Clears the flag on the given events so queryEvents can return them again. Ids not in the table
   * are ignored.
   */
  @Override
  public void unmarkSending(List ids) {
    __db.assertNotMainThread();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE sba_data SET is_sending = 0 WHERE _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call because the placeholder count depends on the list
    // size, so it cannot be shared like the fixed statements.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids bind at indexes 1 to n in list order; a null id binds NULL and matches no row.
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the flag on the given events, which hides them from queryEvents until unmarkSending or
   * clearEvents clears it again.
   */
  @Override
  public void markSending(List ids) {
    __db.assertNotMainThread();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE sba_data SET is_sending = 1 WHERE _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the given events outright, whatever their flag. The meta and profile rows they pointed
   * to stay until clearMeta and clearProfile run.
   */
  @Override
  public void deleteSent(List ids) {
    __db.assertNotMainThread();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sba_data WHERE _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The delete runs inside a transaction, so either all listed rows are removed or, on
      // failure, none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
