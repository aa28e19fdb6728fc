/*
 * Stores, reads and clears one unsent input string per chat id.
 */
package ru.belnolor.fos.domain.repo

interface PendingInputRepository {
    suspend fun savePendingInput(chatId: String, inputMessage: String)

    suspend fun getPendingInput(chatId: String): String?

    suspend fun clearPendingInput(chatId: String)
}
