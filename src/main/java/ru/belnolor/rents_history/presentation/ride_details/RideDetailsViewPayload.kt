package ru.belnolor.rents_history.presentation.ride_details

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData

/**
 * Screen data for ride details; the view state is derived from it.
 */
internal data class RideDetailsViewPayload(
    val mapRouteData: MapRouteData?,
    val rideReviewMark: RideReviewCardData.Mark?,
    val screenState: ScreenState,
    val fileDownloadInProgress: Boolean,
    val isScreenLocked: Boolean,
    val isLoadingPayment: Boolean,
    val filePath: String?,
)
