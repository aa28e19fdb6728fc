/*
 * Defines the closed set of actions a UI block can trigger, each carrying optional analytics data
 * that is also handed to the sealed base, so callers read it the same way for any variant. Most
 * variants are data classes, so their equality and copies follow their fields. Hint instead sets
 * its state after construction and compares by hand.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_entity.entity.sdui.action.UnifiedAction

@Deprecated("Move to sdui module as feature specific entity")
sealed class UiBlockAction(open val data: AnalyticsData?) : UnifiedAction {

    data class Story(
        val id: String,
        val feed: String,
        val placeholders: Map<String, String>,
        val tags: List<String>,
        override val data: AnalyticsData?
    ) : UiBlockAction(data)

    data class UrlBrowser(
        val url: String,
        override val data: AnalyticsData?
    ) : UiBlockAction(data)

    data class UrlApp(
        val url: String,
        val title: String,
        override val data: AnalyticsData? = null
    ) : UiBlockAction(data)

    data class Deeplink(
        val deeplink: String,
        override val data: AnalyticsData? = null,
    ) : UiBlockAction(data)

    /**
     * Every field has a default, so Ok can be built with no arguments.
     */
    data class Ok(
        val actionId: String = "",
        val params: String = "",
        val navigationPayload: SerializedField? = null,
        override val data: AnalyticsData? = null,
    ) : UiBlockAction(data)

    data class Details(
        val navigationPayload: SerializedField,
        override val data: AnalyticsData? = null
    ) : UiBlockAction(data)

    data class RatingGoal(
        val goal: Goal,
        override val data: AnalyticsData?
    ) : UiBlockAction(data)

    data class Copy(
        val value: String,
        val notification: ToastNotificationUiBlock?,
        override val data: AnalyticsData? = null,
    ) : UiBlockAction(data)

    /**
     * The protected constructor means only Hint itself or a subclass can create instances; it
     * passes null to the base data.
     */
    class Hint protected constructor() : UiBlockAction(null) {

        /**
         * Being lateinit, reading this before it is assigned throws
         * UninitializedPropertyAccessException, and that includes calls through equals, hashCode
         * and toString.
         */
        lateinit var titledDetails: TitledDetails
            private set
        /**
         * This overrides the base value with a property only Hint can assign.
         */
        override var data: AnalyticsData? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Hint) return false

            if (titledDetails != other.titledDetails) return false
            if (data != other.data) return false

            return true
        }

        /**
         * Hashes the same two fields that equals compares, using 0 for null data, so equal hints
         * always hash alike.
         */
        override fun hashCode(): Int {
            var result = titledDetails.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Hint(titledDetails=$titledDetails, data=$data)"
        }
    }

    data class SystemShare(
        val text: String,
        override val data: AnalyticsData? = null
    ) : UiBlockAction(data)
}
