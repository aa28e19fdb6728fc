/*
 * Chat statistics; for now only the number of unread messages.
 */
package ru.belnolor.fos_api.stats

data class ChatStats(
    val unreadMessagesCount: Int,
)
