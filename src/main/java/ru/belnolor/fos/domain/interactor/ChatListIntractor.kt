/*
 * Loads all chats from the repository and splits them by status into active and archived lists,
 * each sorted by sortDate.
 */
package ru.belnolor.fos.domain.interactor

import ru.belnolor.fos.domain.entity.AllChats
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.repo.ChatRepository

class ChatListIntractor(
    private val chatsRepository: ChatRepository,
) {

    suspend fun loadChats(): AllChats {
        val chats = chatsRepository.getChats()
        // Groups chats by status in one pass, and getOrPut creates each status's list the first
        // time that status appears.
        val chatsGrouped = buildMap {
            chats.forEach { chat ->
                getOrPut(chat.status) { mutableListOf() }.add(chat)
            }
        }

        // Only ACTIVE and INACTIVE groups are kept, and a missing group becomes an empty list.
        // Sorting is ascending, so the smallest sortDate comes first.
        return AllChats(
            activeChats = chatsGrouped[ChatStatus.ACTIVE]
                .orEmpty()
                .sortedBy { it.sortDate }
                .toList(),
            archivedChats = chatsGrouped[ChatStatus.INACTIVE]
                .orEmpty()
                .sortedBy { it.sortDate }
                .toList()
        )
    }
}
