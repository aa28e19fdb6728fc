package ru.belnolor.fos.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import ru.belnolor.fos.data.local.entity.PendingMessageEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
@Generated(
    value = ["androidx.room.RoomProcessor"],
)
public class PendingMessageDao_Impl(
    __db: RoomDatabase,
) : PendingMessageDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfPendingMessageEntity: EntityInsertAdapter<PendingMessageEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfPendingMessageEntity = object :
                EntityInsertAdapter<PendingMessageEntity>() {
            protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `pending_messages` (`id`,`chatId`,`createdAt`,`content`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: PendingMessageEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.chatId)
                statement.bindText(3, entity.createdAt)
                statement.bindText(4, entity.content)
            }
        }
    }

    public override suspend fun insert(entity: PendingMessageEntity) {
        return performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfPendingMessageEntity.insert(_connection, entity)
        }
    }

    public override suspend fun updateCreatedAt(id: String, createdAt: String) {
        return performSuspending(__db, false, true) { _connection ->
            val _sql: String = "UPDATE pending_messages SET createdAt = ? WHERE id = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, createdAt)
                _argIndex = 2
                _stmt.bindText(_argIndex, id)
                _stmt.step()
            }
        }
    }

    public override suspend fun deleteById(id: String) {
        return performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM pending_messages WHERE id = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                _stmt.step()
            }
        }
    }

    public override suspend fun deleteByChatId(chatId: String) {
        return performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM pending_messages WHERE chatId = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, chatId)
                _stmt.step()
            }
        }
    }

    public override suspend fun getById(id: String): PendingMessageEntity? {
        return performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM pending_messages WHERE id = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _result: PendingMessageEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpChatId: String
                    _tmpChatId = _stmt.getText(_columnIndexOfChatId)
                    val _tmpCreatedAt: String
                    _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_columnIndexOfContent)
                    _result = PendingMessageEntity(_tmpId,_tmpChatId,_tmpCreatedAt,_tmpContent)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    public override suspend fun getByChatId(chatId: String): List<PendingMessageEntity> {
        return performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM pending_messages WHERE chatId = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, chatId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _result: MutableList<PendingMessageEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PendingMessageEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpChatId: String
                    _tmpChatId = _stmt.getText(_columnIndexOfChatId)
                    val _tmpCreatedAt: String
                    _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_columnIndexOfContent)
                    _item = PendingMessageEntity(_tmpId,_tmpChatId,_tmpCreatedAt,_tmpContent)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    public override suspend fun deleteAll() {
        return performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM pending_messages"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
