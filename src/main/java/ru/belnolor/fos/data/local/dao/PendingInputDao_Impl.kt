package ru.belnolor.fos.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.DBUtil
import androidx.room.util.SQLiteStatementUtil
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
      // OR ABORT makes a duplicate chatId throw instead of overwriting the existing row.
      protected override fun b(): String = "INSERT OR ABORT INTO `pending_input` (`chatId`,`message`) VALUES (?,?)"

      protected override fun a(statement: SQLiteStatement, entity: PendingInputEntity) {
        // Binds start at index 1 in column order: chatId first, then message.
        statement.k0(1, entity.chatId)
        statement.k0(2, entity.message)
      }
    }
  }

  /**
   * Runs as a write transaction on a write connection.
   */
  public override suspend fun insert(message: PendingInputEntity): Unit = DBUtil.f(__db, false, true) { _connection ->
    __insertAdapterOfPendingInputEntity.c(_connection, message)
  }

  public override suspend fun deleteByChatId(chatId: String): Unit = DBUtil.f(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_input WHERE chatId = ?"
    val _stmt: SQLiteStatement = _connection.x2(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.k0(_argIndex, chatId)
      _stmt.u2()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = DBUtil.f(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_input"
    val _stmt: SQLiteStatement = _connection.x2(_sql)
    try {
      _stmt.u2()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Read-only query with no transaction; returns the first matching row or null.
   */
  public override suspend fun getByChatId(chatId: String): PendingInputEntity? {
    val _sql: String = "SELECT * FROM pending_input WHERE chatId = ?"
    return DBUtil.f(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.x2(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.k0(_argIndex, chatId)
        val _columnIndexOfChatId: Int = SQLiteStatementUtil.c(_stmt, "chatId")
        val _columnIndexOfMessage: Int = SQLiteStatementUtil.c(_stmt, "message")
        val _result: PendingInputEntity?
        if (_stmt.u2()) {
          _result = PendingInputEntity(
            chatId = _stmt.U1(_columnIndexOfChatId),
            message = _stmt.U1(_columnIndexOfMessage),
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

  /**
   * The DAO uses no type converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
