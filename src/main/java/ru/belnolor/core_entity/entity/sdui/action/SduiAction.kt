/*
 * Models the actions a server-driven screen can ask for, with one data class per kind. Every kind
 * carries an optional analyticsEvents list. Decoding goes through ActionDeserializer, which picks
 * the subtype. Consumers branch on the sealed variants with an exhaustive when.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * Because the interface is sealed, adding a variant makes every exhaustive when over SduiAction
 * handle it.
 */
@Serializable(ActionDeserializer::class)
sealed interface SduiAction : UnifiedAction {

    /**
     * Every variant overrides this, and only Copy gives it a default of null, so all other
     * variants must receive it explicitly.
     */
    val analyticsEvents: List<AnalyticsEvent>?

    data class Ok(
        val actionId: ActionId?,
        val params: ActionParams?,
        val details: ActionDetailsJson?,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    data class Deeplink(
        val deeplink: String,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    data class UrlBrowser(
        val url: Url,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    data class UrlApp(
        val url: Url,
        val title: String?,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    /**
     * This is the only variant with default arguments, so it can be built from just the value to
     * copy.
     */
    data class Copy(
        val value: String,
        val toast: SduiToast? = null,
        override val analyticsEvents: List<AnalyticsEvent>? = null
    ) : SduiAction

    data class Hint(
        val hint: ActionHint,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    data class Details(
        val details: ActionDetailsJson,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    /**
     * Both identifiers may be null, but placeholders and tags are always non-null collections.
     */
    data class Story(
        val storyId: String?,
        val feed: String?,
        val placeholders: Map<String, String>,
        val tags: List<String>,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction

    data class RatingGoal(
        val details: ActionRatingGoalDetails,
        override val analyticsEvents: List<AnalyticsEvent>?
    ) : SduiAction
}
