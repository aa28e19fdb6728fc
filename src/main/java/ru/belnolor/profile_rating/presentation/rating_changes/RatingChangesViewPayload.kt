/*
 * Pairs decoded rating changes with a flag that allows showing progress.
 */
package ru.belnolor.profile_rating.presentation.rating_changes

import ru.belnolor.profile_rating.domain.entity.ProfileRatingChanges

internal data class RatingChangesViewPayload(
    val data: ProfileRatingChanges,
    val isReadyToShowProgress: Boolean
)
