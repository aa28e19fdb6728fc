/*
 * Gson shape of one story sent by the server. Only id and name are declared non-null, and the
 * mapper replaces most of the other fields with defaults when they are missing.
 */
package ru.belnolor.tutorial.data.dto

import com.google.gson.annotations.SerializedName

data class StoryDto(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("deepLinkTitle")
    var deepLinkTitle: String? = null,
    @SerializedName("deepLinkUrl")
    var deepLinkUrl: String? = null,
    @SerializedName("actionTitle")
    var actionTitle: String? = null,
)
