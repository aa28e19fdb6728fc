/*
 * Gson fills the messages list from the response JSON, and getMessages returns it, or null when
 * the key is missing.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

internal class MessagesResponse {

    @SerializedName("messages")
    private var messages: List<MessageDto>? = null

    fun getMessages(): List<MessageDto>? = messages

    /**
     * Equality and hash depend only on the list, so two responses whose lists are equal, or both
     * null, are equal and hash alike, with null hashing to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagesResponse) return false

        if (messages != other.messages) return false

        return true
    }

    override fun hashCode(): Int {
        return messages?.hashCode() ?: 0
    }

    override fun toString(): String = "MessagesResponse(messages=$messages)"
}
