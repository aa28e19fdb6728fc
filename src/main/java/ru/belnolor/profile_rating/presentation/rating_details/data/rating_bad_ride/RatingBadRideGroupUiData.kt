/*
 * Wraps a bad-ride group as a list item with its own id, and uses horizontal padding unless told
 * otherwise.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class RatingBadRideGroupUiData(
    val id: String,
    val ratingBadRideGroupData: RatingBadRideGroupData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding
) : UiData {

    /**
     * The key is the id unchanged, so two groups with the same id get the same key.
     */
    override val itemKey: String
        get() = id
}
