/*
 * Room's implementation of PendingInputDao. Each method runs its SQL inside performSuspending on
 * the shared database, opening reads as read-only and running writes in a transaction. Statements
 * are prepared on each call and closed in a finally block, so a failing step still releases them.
 */
package ru.belnolor.fos.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.belnolor.fos.data.local.entity.PendingInputEntity

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PendingInputDao_Impl(
  __db: RoomDatabase,
) : PendingInputDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingInputEntity: EntityInsertAdapter<PendingInputEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingInputEntity = object : EntityInsertAdapter<PendingInputEntity>() {
      // OR ABORT makes a second draft for the same chatId fail with a constraint error instead of
      // replacing the first one.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `pending_input` (`chatId`,`message`) VALUES (?,?)"

      // Bind indices are 1-based and follow the column order in the INSERT statement above.
      protected override fun bind(statement: SQLiteStatement, entity: PendingInputEntity) {
        statement.bindText(1, entity.chatId)
        statement.bindText(2, entity.message)
      }
    }
  }

  public override suspend fun insert(message: PendingInputEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingInputEntity.insert(_connection, message)
  }

  /**
   * A chat with no draft matches no rows, so the delete changes nothing and raises no error.
   */
  public override suspend fun deleteByChatId(chatId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_input WHERE chatId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, chatId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_input"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns at most one row, because chatId is the primary key; when step returns false, no draft
   * exists and the result is null.
   */
  public override suspend fun getByChatId(chatId: String): PendingInputEntity? {
    val _sql: String = "SELECT * FROM pending_input WHERE chatId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatId)
        // Column positions are looked up by name, so the column order of SELECT * does not matter,
        // and a missing column throws.
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _result: PendingInputEntity?
        if (_stmt.step()) {
          _result = PendingInputEntity(
            chatId = _stmt.getText(_columnIndexOfChatId),
            message = _stmt.getText(_columnIndexOfMessage),
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * PendingInputEntity needs no type converters, so ChatDatabase_Impl registers an empty list
     * for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
