/*
 * Pairs an analytics event title with its parameters, which are kept as untyped JSON so that any
 * shape is accepted.
 */
package ru.belnolor.common.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class AnalyticsEventsWithParamsDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("parameters")
    val parameters: JsonElement? = null,
)
