/*
 * Holds a single chat as the server returns it, and Gson fills it by the SerializedName keys.
 * Restrictions are nested by input kind, and each pairs a limit with the text to show when that
 * limit is broken. Members form a sealed hierarchy, and the member kind decides which fields
 * exist.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson DTO of one chat: its state, texts, input restrictions and members. Every value may be
 * missing; members are told apart by their "type" (ChatTypeAdapterProvider).
 */
data class ChatInfoDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("description")
    val description: Description?,
    @SerializedName("restrictions")
    val restrictions: Restrictions?,
    @SerializedName("members")
    val members: List<Member>?,
    @SerializedName("lastReadAt")
    val lastReadAt: String?,
    @SerializedName("inputFieldDisplayed")
    val inputFieldDisplayed: Boolean?,
) {
    /**
     * The title and subtitle share one nested object, so either may be missing while the other is
     * present.
     */
    data class Description(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
    )

    /**
     * markup reuses the Text type, so it has the same maxLength and error text as text.
     */
    data class Restrictions(
        @SerializedName("file")
        val file: File?,
        @SerializedName("photo")
        val photo: Photo?,
        @SerializedName("text")
        val text: Text?,
        @SerializedName("markup")
        val markup: Text?,
    ) {
        /**
         * File has a count error text but, unlike Photo, no maxCount field.
         */
        data class File(
            @SerializedName("maxCountErrorText")
            val maxCountErrorText: String?,
            @SerializedName("maxSizeBytes")
            val maxSizeBytes: Int?,
            @SerializedName("maxSizeErrorText")
            val maxSizeErrorText: String?,
        )

        data class Photo(
            @SerializedName("maxCount")
            val maxCount: Int?,
            @SerializedName("maxCountErrorText")
            val maxCountErrorText: String?,
            @SerializedName("maxSizeBytes")
            val maxSizeBytes: Int?,
            @SerializedName("maxSizeErrorText")
            val maxSizeErrorText: String?,
        )

        data class Text(
            @SerializedName("maxLength")
            val maxLength: Int?,
            @SerializedName("maxLengthErrorText")
            val maxLengthErrorText: String?,
        )
    }

    sealed class Member {
        /**
         * Declared once in the base class, so both Me and Agent have it; the null default stays
         * when the key is absent.
         */
        @SerializedName("domainClientId")
        val domainClientId: String? = null

        /**
         * Me adds nothing beyond the inherited domainClientId.
         */
        class Me : Member()

        /**
         * Agent adds a display name and avatar. Me and Agent are plain classes, so they compare by
         * identity, unlike the data classes around them.
         */
        class Agent(
            @SerializedName("name")
            val name: String?,
            @SerializedName("avatar")
            val avatar: Avatar?,
        ) : Member()

        /**
         * Avatar is nested in Member but is not a Member subclass, and it only holds the URL.
         */
        data class Avatar(
            @SerializedName("url")
            val url: String?,
        )
    }
}
