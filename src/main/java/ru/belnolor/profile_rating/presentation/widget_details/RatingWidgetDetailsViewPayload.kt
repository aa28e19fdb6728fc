package ru.belnolor.profile_rating.presentation.widget_details

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.profile_rating.domain.entity.ProfileRatingWidgetDetails

/**
 * Screen data of the rating widget details sheet; the view state is derived from it.
 */
internal data class RatingWidgetDetailsViewPayload(
    val state: ScreenState<ProfileRatingWidgetDetails>,
)
