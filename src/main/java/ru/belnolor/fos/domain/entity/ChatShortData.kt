/*
 * Summarises one chat for listing: its title, preview message text, unread count, creation time
 * and a private status.
 */
package ru.belnolor.fos.domain.entity

import kotlinx.datetime.LocalDateTime

data class ChatShortData(
    val id: String,
    val createdAt: LocalDateTime,
    val description: Description,
    val previewMessage: PreviewMessage,
    val stats: Stats,
    private val status: ChatStatus,
) {
    data class Description(val title: String)

    data class PreviewMessage(val text: String)

    data class Stats(val unreadCount: Int)
}
