/*
 * Holds one chat row ready for display; createdAt is already formatted text.
 */
package ru.belnolor.fos.presentation.chat_list

internal data class ChatUiData(
    val id: String,
    val title: String,
    val description: String,
    val createdAt: String,
    val newMessagesCount: Int,
)
