/*
 * Rendered state of the rating details screen: header data, list items, and whether the blocking
 * loader is shown.
 */
package ru.belnolor.profile_rating.presentation.rating_details

import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class RatingDetailsViewState(
    val ratingHeaderData: RatingHeaderUiData,
    val uiItems: List<UiData>,
    val isLockScreenLoaderEnabled: Boolean,
)
