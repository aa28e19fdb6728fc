/*
 * Describes one chat message as Gson reads it from JSON: an id, two timestamps kept as raw
 * strings, the author's client id and a payload. The payload is a sealed family of content kinds:
 * a single-choice action with options, a file, a set of photos, rich markup, plain text and a
 * system notification. These classes do not themselves pick which payload subclass a JSON object
 * becomes.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

data class MessageDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("authoredBy")
    val authoredBy: Author?,
    @SerializedName("payload")
    val payload: Payload?
) {
    data class Author(
        @SerializedName("domainClientId")
        val domainClientId: String
    )

    /**
     * Each payload kind is a subclass, so a `when` over Payload can cover every kind without an
     * else branch. The JSON "type" key is stored here in the base class.
     */
    sealed class Payload {
        /**
         * The field is private, so code outside Payload cannot read the type string, and
         * subclasses expose only their own fields.
         */
        @SerializedName("type")
        private val type: String? = null

        data class ActionSingleChoice(
            @SerializedName("options")
            val options: List<Option>,
            @SerializedName("text")
            val text: String?
        ) : Payload() {
            data class Option(
                @SerializedName("id")
                val id: String?,
                @SerializedName("text")
                val text: String?,
                @SerializedName("type")
                val type: String?
            )
        }

        data class File(
            @SerializedName("content")
            val content: Content
        ) : Payload() {
            data class Content(
                @SerializedName("fileName")
                val fileName: String?,
                @SerializedName("contentType")
                val contentType: String?,
                @SerializedName("url")
                val url: String?
            )
        }

        /**
         * The JSON key is "images", but the Kotlin property is named photos. Each entry carries
         * separate full-size and preview URLs.
         */
        data class Photos(
            @SerializedName("images")
            val photos: List<Photo>
        ) : Payload() {
            data class Photo(
                @SerializedName("content")
                val content: Url?,
                @SerializedName("preview")
                val preview: Url?
            ) {
                data class Url(
                    @SerializedName("url")
                    val url: String?
                )
            }
        }

        data class RichText(
            @SerializedName("markup")
            val markup: String?
        ) : Payload()

        data class SimpleText(
            @SerializedName("text")
            val text: String?
        ) : Payload()

        data class SystemNotification(
            @SerializedName("text")
            val text: String?
        ) : Payload()
    }
}
