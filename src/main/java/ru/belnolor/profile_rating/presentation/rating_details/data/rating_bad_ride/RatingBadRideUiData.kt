/*
 * Carries one bad-ride card as a list item, with its id, padding and optional click data.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class RatingBadRideUiData(
    val id: String,
    val ratingBadRideData: RatingBadRideData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
    val clickData: ClickData? = null
) : UiData {
    /**
     * True only when click data was supplied; its default of null leaves the card without a click
     * action.
     */
    fun hasClickData() = clickData != null

    override val itemKey: String
        get() = id
}
