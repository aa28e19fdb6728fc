/*
 * Holds a story id, a placeholder key-value map and a tag list, each defaulting to null.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

data class CarStoryDto(
    @SerializedName("storyId")
    val storyId: String? = null,
    @SerializedName("placeholders")
    val placeholders: Map<String, String>? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
)
