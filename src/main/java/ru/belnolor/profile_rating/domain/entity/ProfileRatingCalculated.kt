/*
 * Models rating details once a score exists: the current level score, headers, levels and optional
 * recommendation and bad-ride lists. It also carries the about and faq values that every
 * ProfileRatingDetails kind shares.
 */
package ru.belnolor.profile_rating.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.faq.FaqUiBlock

data class ProfileRatingCalculated(
    override val about: ProfileRatingAbout?,
    override val faq: FaqUiBlock?,
    val currentLevelScore: Int,
    val headers: ProfileRatingHeaders,
    val levels: List<ProfileRatingLevel>,
    val recommendations: RecommendationList?,
    val badRides: BadRideList?
) : ProfileRatingDetails(about, faq) {

    data class Recommendation(
        val title: String,
        val iconUrl: String
    )

    data class RecommendationList(
        val title: String,
        val items: List<Recommendation>,
    )

    /**
     * Unlike a Recommendation, each bad ride has a subtitle and an optional action.
     */
    data class BadRide(
        val title: String,
        val subtitle: String,
        val iconUrl: String,
        val action: UiBlockAction?,
    )

    data class BadRideList(
        val title: String,
        val items: List<BadRide>
    )
}
