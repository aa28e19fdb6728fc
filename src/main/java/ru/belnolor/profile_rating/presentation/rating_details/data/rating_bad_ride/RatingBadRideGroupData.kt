/*
 * Pairs the list items of a bad-ride group with the group's fixed or scrollable mode.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride

import ru.belnolor.util.android.utils.recycler.UiData

data class RatingBadRideGroupData(
    val uiItems: List<UiData>,
    val mode: RatingBadRideGroupMode
)
