/*
 * Holds the raw screen state and the id of the level being shown, which is null when no level is
 * selected.
 */
package ru.belnolor.profile_rating.presentation.rating_details

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.profile_rating.domain.entity.ProfileRatingDetailsData

internal data class RatingDetailsViewPayload(
    val screenState: ScreenState<ProfileRatingDetailsData>,
    val selectedLevelId: String?
)
