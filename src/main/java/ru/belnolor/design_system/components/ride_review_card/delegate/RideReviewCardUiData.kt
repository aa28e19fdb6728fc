/*
 * Row model that pairs a ride review card's content and padding with an id; itemKey returns that
 * id, so items with equal ids share a key.
 */
package ru.belnolor.design_system.components.ride_review_card.delegate

import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

public data class RideReviewCardUiData(
    val id: String,
    val rideReviewCardData: RideReviewCardData,
    val padding: ComponentPadding,
) : UiData {

    override val itemKey: String get() = id
}
