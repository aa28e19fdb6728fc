/*
 * Pairs a chat's info with its messages keyed by string, and the map defaults to empty. Data-class
 * equality covers both values.
 */
package ru.belnolor.fos.presentation.chat

import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.Message

data class ChatScreenViewPayload(
    private val chatInfo: ChatInfo,
    private val messages: Map<String, Message> = emptyMap(),
) {

    fun getChatInfo(): ChatInfo = chatInfo

    fun getMessages(): Map<String, Message> = messages

}
