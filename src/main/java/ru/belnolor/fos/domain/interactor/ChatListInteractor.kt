/*
 * Returns the repository's chats of one status, newest first by creation time.
 */
package ru.belnolor.fos.domain.interactor

import ru.belnolor.fos.domain.entity.ChatShortData
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.repo.ChatRepository

class ChatListInteractor(
    private val chatRepository: ChatRepository,
) {

    suspend fun loadActiveChats(): List<ChatShortData> = loadChats(ChatStatus.ACTIVE)

    suspend fun loadInactiveChats(): List<ChatShortData> = loadChats(ChatStatus.INACTIVE)

    private suspend fun loadChats(status: ChatStatus): List<ChatShortData> {
        // Sorting ascending and then reversing gives descending order, so chats with equal
        // createdAt come out in the reverse of their repository order.
        return chatRepository.getChatList(status)
            .sortedBy { it.createdAt }
            .reversed()
    }
}
