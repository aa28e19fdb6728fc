/*
 * Holds optional chat details together with the chat's messages, keyed by string.
 */
package ru.belnolor.fos.domain.entity

data class ChatData(
    val chatInfo: ChatInfo?,
    val messages: Map<String, Message>,
)
