/*
 * List item wrapping one ride review card for a rent. Its itemKey is id, which the mapper sets to
 * the rent id. Padding defaults to zero.
 */
package ru.belnolor.feedback_rate.presentation.data

import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class FeedbackRateUiData(
    val id: String,
    val rentId: String,
    val rideReviewCardData: RideReviewCardData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding
) : UiData {

    override val itemKey: String
        get() = id
}
