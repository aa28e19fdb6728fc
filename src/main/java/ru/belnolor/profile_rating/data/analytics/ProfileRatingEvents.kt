/*
 * Builds the analytics events for the profile rating screen. Each method packs its arguments into
 * an AnalyticEvent with a fixed event name and a parameter map. The class keeps no state, so its
 * methods can be called in any order. The rating widget event first turns its source value into a
 * string.
 */
package ru.belnolor.profile_rating.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.rating.navigation.params.RatingWidgetSource

class ProfileRatingEvents {
    companion object

    fun profileRatingHeaderScrollEvent(
        currentLevelScore: Int,
        destinationLevelId: String
    ): AnalyticEvent {
        return AnalyticEvent(
            "s_header_scroll",
            mapOf(
                "current_rating" to currentLevelScore,
                "scroll_level" to destinationLevelId
            )
        )
    }

    fun faqCardEvent(
        questionId: String,
        status: String,
    ) = AnalyticEvent(
        name = "e_faq_card",
        params = mapOf(
            "question_id" to questionId,
            "status" to status,
        )
    )

    fun deeplinkRatingWidgetEvent(widgetId: String, source: RatingWidgetSource): AnalyticEvent {
        // This when is used as an expression with no else branch, so it compiles only while these
        // three branches cover every RatingWidgetSource; a Deeplink source is reported as push.
        val sourceString = when (source) {
            RatingWidgetSource.Deeplink -> "push"
            RatingWidgetSource.Rating -> "rating"
            RatingWidgetSource.Other -> "other"
        }
        return AnalyticEvent(
            name = "e_deeplink_rating_widget",
            params = mapOf(
                "id" to widgetId,
                "source" to sourceString,
            )
        )
    }
}
