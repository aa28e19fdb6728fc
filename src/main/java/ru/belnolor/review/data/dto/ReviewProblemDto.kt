/*
 * Describes one review problem as Gson reads it from JSON. Every field is nullable with a null
 * default, so keys missing from the payload stay null. The nested Format groups how the problem is
 * shown, with an optional Icon.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Analytics come in two nullable lists: analyticEvents holds plain strings, while
 * analyticsEventsWithParameters holds parameterised event objects.
 */
data class ReviewProblemDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("analyticEvents") val analyticEvents: List<String>? = null,
    @SerializedName("format") val format: Format? = null,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>? = null
) {
    /**
     * Format's properties are var, unlike the outer val fields, so a parsed instance can be
     * changed in place. The Kotlin name deeplinkUrl is read from the JSON key deepLinkUrl.
     */
    data class Format(
        @SerializedName("type") var type: String? = null,
        @SerializedName("max") var max: Int? = null,
        @SerializedName("url") var url: String? = null,
        @SerializedName("deepLinkUrl") var deeplinkUrl: String? = null,
        @SerializedName("placeholder") var placeholder: String? = null,
        @SerializedName("icon") var icon: Icon? = null
    ) {
        data class Icon(
            @SerializedName("url") val url: IconUrl? = null,
            @SerializedName("position") val position: String? = null
        ) {
            companion object
        }
    }

    /**
     * The empty companion allows extension functions to be declared on ReviewProblemDto.Companion.
     */
    companion object
}
