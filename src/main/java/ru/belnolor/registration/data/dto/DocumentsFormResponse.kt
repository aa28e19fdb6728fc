/*
 * Holds the reply to a documents-form submission: an optional story with an id, placeholder
 * key-value pairs and tags. All fields default to null, so absent JSON keys become null.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class DocumentsFormResponse(
    @SerializedName("story")
    val story: StoryInfoDto? = null
) : BaseResponse() {

    data class StoryInfoDto(
        @SerializedName("storyId")
        val storyId: String? = null,
        @SerializedName("placeholders")
        val placeholders: Map<String, String>? = null,
        @SerializedName("tags")
        val tags: List<String>? = null
    )
}
