/*
 * The profile rating feature's navigation targets. Up and Exit are singletons that carry nothing,
 * while each of the three data classes carries the start parameters of the screen it opens.
 */
package ru.belnolor.profile_rating.navigation

import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.navigation.params.RatingDetailsStartParams
import ru.belnolor.profile_rating.navigation.params.RatingWidgetDetailsStartParams

/**
 * Destinations of the profile rating feature.
 */
sealed class ProfileRatingPath {
    object Up : ProfileRatingPath()
    object Exit : ProfileRatingPath()
    /**
     * As data classes, two paths with equal params compare equal.
     */
    data class RatingDetails(val params: RatingDetailsStartParams) : ProfileRatingPath()
    data class RatingChanges(val params: RatingChangesStartParams) : ProfileRatingPath()
    data class RatingWidgetDetails(val params: RatingWidgetDetailsStartParams) : ProfileRatingPath()
}
