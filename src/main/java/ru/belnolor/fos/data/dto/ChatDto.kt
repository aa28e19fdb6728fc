/*
 * Mirrors one chat list entry as the server sends it, with Gson filling each field by its
 * SerializedName key and leaving absent keys null.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson DTO of a chat in the chats list; every value may be missing.
 */
data class ChatDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("description")
    val description: Description?,
    @SerializedName("previewMessage")
    val previewMessage: PreviewMessage?,
    @SerializedName("stats")
    val stats: Stats?,
) {
    /**
     * The title sits in its own object, so reading it takes two null checks.
     */
    data class Description(
        @SerializedName("title")
        val title: String?,
    )

    data class PreviewMessage(
        @SerializedName("text")
        val text: String?,
    )

    /**
     * A null unreadCount means the key was absent, which stays distinct from zero.
     */
    data class Stats(
        @SerializedName("unreadCount")
        val unreadCount: Int?,
    )
}
