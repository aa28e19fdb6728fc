package ru.belnolor.profile_rating.domain.entity

/**
 * The rating screen's data: pending, calculating, calculated or empty details.
 */
data class ProfileRatingDetailsData(
    val data: ProfileRatingDetails
)
