package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A module "info_topic": a title with a description.
 */
@Keep
data class InfoTopicDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
) : TypedModuleDto()
