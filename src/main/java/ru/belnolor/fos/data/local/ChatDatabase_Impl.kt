/*
 * Room's concrete database for the two pending tables: it creates, drops and validates
 * pending_messages and pending_input, and builds one DAO of each kind on first use. When Room
 * opens the file, the open delegate either runs createAllTables on a new database or checks the
 * live tables in onValidateSchema. onOpen then attaches the invalidation tracker, so writes to
 * either table are reported to observers. The identity hash passed to the delegate is the same one
 * createAllTables stores in room_master_table, so table definitions, hash and entity classes must
 * change together.
 */
package ru.belnolor.fos.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import ru.belnolor.fos.data.local.dao.PendingInputDao
import ru.belnolor.fos.data.local.dao.PendingInputDao_Impl
import ru.belnolor.fos.data.local.dao.PendingMessageDao
import ru.belnolor.fos.data.local.dao.PendingMessageDao_Impl

public class ChatDatabase_Impl : ChatDatabase() {
  /**
   * Built on the first getPendingMessageDao call and reused afterwards, so every caller shares one
   * DAO bound to this database.
   */
  private val pendingMessageDaoLazy: Lazy<PendingMessageDao> = lazy {
    PendingMessageDao_Impl(this)
  }

  private val pendingInputDaoLazy: Lazy<PendingInputDao> = lazy {
    PendingInputDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must stay equal to the one in ChatDatabase's @Database annotation, and the first
    // hash string is the value createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "9ca80d0fb24407d9913155b641f5ac6b", "f9116609badf45f0967e87d2f35fcdd8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Both data tables use TEXT keys and have no indices or foreign keys, which is exactly
        // what onValidateSchema expects to find.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_messages` (`id` TEXT NOT NULL, `chatId` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // chatId is the primary key, so pending_input holds at most one row per chat.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_input` (`chatId` TEXT NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`chatId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row in room_master_table, and the stored
        // hash is overwritten in place.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ca80d0fb24407d9913155b641f5ac6b')")
      }

      // Only the two data tables are dropped; room_master_table is left as it is.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `pending_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_input`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, so the tracker is bound to the current connection before the DAOs read
      // or write.
      public override fun onOpen(connection: SQLiteConnection) {
        this@ChatDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs before any migration step; this schema creates no FTS tables, so no FTS sync triggers
      // of its own exist to remove.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds on the connection. The first mismatch returns a failed result whose message prints
      // both forms, and success is returned only when both tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsPendingMessages: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The fourth argument is the primary key position: 1 marks the single key column, and 0
        // marks a column outside the key.
        _columnsPendingMessages.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsPendingMessages.put("chatId", Column("chatId", "TEXT", true, 0, null, 1))
        _columnsPendingMessages.put("createdAt", Column("createdAt", "TEXT", true, 0, null, 1))
        _columnsPendingMessages.put("content", Column("content", "TEXT", true, 0, null, 1))
        val _foreignKeysPendingMessages: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesPendingMessages: MutableSet<Index> = mutableSetOf()
        val _infoPendingMessages: TableInfo = TableInfo("pending_messages", _columnsPendingMessages, _foreignKeysPendingMessages, _indicesPendingMessages)
        val _existingPendingMessages: TableInfo = TableInfo.read(connection, "pending_messages")
        // Any difference, such as a column that became nullable, fails validation here, and
        // pending_input is then never checked.
        if (!_infoPendingMessages.equals(_existingPendingMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_messages(ru.belnolor.fos.data.local.entity.PendingMessageEntity).
              | Expected:
              |""".trimMargin() + _infoPendingMessages + """
              |
              | Found:
              |""".trimMargin() + _existingPendingMessages)
        }
        val _columnsPendingInput: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPendingInput.put("chatId", Column("chatId", "TEXT", true, 1, null, 1))
        _columnsPendingInput.put("message", Column("message", "TEXT", true, 0, null, 1))
        val _foreignKeysPendingInput: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesPendingInput: MutableSet<Index> = mutableSetOf()
        val _infoPendingInput: TableInfo = TableInfo("pending_input", _columnsPendingInput, _foreignKeysPendingInput, _indicesPendingInput)
        val _existingPendingInput: TableInfo = TableInfo.read(connection, "pending_input")
        if (!_infoPendingInput.equals(_existingPendingInput)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_input(ru.belnolor.fos.data.local.entity.PendingInputEntity).
              | Expected:
              |""".trimMargin() + _infoPendingInput + """
              |
              | Found:
              |""".trimMargin() + _existingPendingInput)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views exist, so the tracker watches only the two named tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_messages", "pending_input")
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto migrations or specs are declared, so this method and getRequiredAutoMigrationSpecs
   * both return empty collections.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Maps each DAO interface to the type converters it needs; both DAOs report an empty list.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daoMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _daoMap.put(PendingMessageDao::class, PendingMessageDao_Impl.getRequiredConverters())
    _daoMap.put(PendingInputDao::class, PendingInputDao_Impl.getRequiredConverters())
    return _daoMap
  }

  public override fun clearAllTables() {
    // Deletes the rows of both data tables; the false flag matches a schema with no foreign keys.
    super.performClear(false, "pending_messages", "pending_input")
  }

  /**
   * Returns the lazily built instance, so repeated calls give back the same DAO.
   */
  public override fun getPendingMessageDao(): PendingMessageDao = pendingMessageDaoLazy.value

  public override fun getPendingInputDao(): PendingInputDao = pendingInputDaoLazy.value
}
