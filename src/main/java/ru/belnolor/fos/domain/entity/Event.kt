/*
 * Wraps an event kind: chat update, message update, or unknown.
 */
package ru.belnolor.fos.domain.entity

data class Event(
    val type: Type
) {
    enum class Type {
        CHAT_UPDATED,
        MESSAGES_UPDATED,
        UNKNOWN,
    }
}
