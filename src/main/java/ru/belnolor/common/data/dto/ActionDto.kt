/*
 * Gson-mapped data for the actions a server response can attach to an element. Each nested data
 * class is one kind of action with its own fields. The open base class carries an optional list of
 * analytics events with parameters. Every field except Copy.value is nullable.
 */
package ru.belnolor.common.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.dto.sdui.components.toast.SduiToast
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

/**
 * Each subtype below passes null here, so the analytics list stays null whenever a subtype is
 * built through its constructor.
 */
open class ActionDto(
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>? = null,
) {
    data class Deeplink(
        @SerializedName("deepLink")
        var deeplink: String? = null,
    ) : ActionDto(null)

    data class UrlApp(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("title")
        var title: String? = null,
    ) : ActionDto(null)

    data class RatingGoal(
        @SerializedName("details")
        var details: RatingGoalDto? = null,
    ) : ActionDto(null)

    data class UrlBrowser(
        @SerializedName("url")
        var url: String? = null,
    ) : ActionDto(null)
    data class Details(
        @SerializedName("details")
        var details: DetailsDto? = null,
    ) : ActionDto(null)

    data class Copy(
        @SerializedName("value")
        var value: String,
        @SerializedName("toast")
        var toast: SduiToast? = null,
        @SerializedName("notification")
        var notification: ToastNotificationDto.Information? = null,
    ) : ActionDto(null)

    /**
     * The params field stays raw JSON so its shape can vary per actionId, and the JSON key details
     * is exposed under the name navigationPayload.
     */
    data class Ok(
        @SerializedName("actionId")
        val actionId: String?,
        @SerializedName("params")
        val params: JsonElement?,
        @SerializedName("details")
        val navigationPayload: DetailsDto? = null,
    ) : ActionDto(null)

    data class Story(
        @SerializedName("storyId")
        var storyId: String? = null,
        @SerializedName("feed")
        var feed: String? = null,
        @SerializedName("placeholders")
        var placeholders: Map<String, String>? = null,
        @SerializedName("tags")
        var tags: List<String>? = null
    ) : ActionDto(null)

    data class SystemShare(
        @SerializedName("text")
        var text: String? = null
    ) : ActionDto(null)

    data class Hint(
        @SerializedName("hint")
        var hint: HintDto? = null
    ) : ActionDto(null)
}
