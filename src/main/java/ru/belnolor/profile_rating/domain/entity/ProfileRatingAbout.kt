/*
 * Holds the icon URL and optional action for a rating's about block.
 */
package ru.belnolor.profile_rating.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class ProfileRatingAbout(
    val iconUrl: String,
    val action: UiBlockAction?,
)
