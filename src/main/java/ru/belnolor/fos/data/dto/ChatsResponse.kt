/*
 * Gson fills the chats list from JSON, and getChats returns null if the key is absent.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

internal class ChatsResponse {

    @SerializedName("chats")
    private var chats: List<ChatDto>? = null

    fun getChats(): List<ChatDto>? = chats
}
