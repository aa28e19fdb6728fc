/*
 * Holds the ride details screen's source state: the ride wrapped in ScreenState, an optional map
 * route and review mark, flags for file download, screen lock and payment loading, and an optional
 * file path.
 */
package ru.belnolor.rents_history.presentation.ride_details

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.rents_history.domain.entity.RideDetails
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData

internal data class RideDetailsViewPayload(
    val mapRouteData: MapRouteData? = null,
    val rideReviewMark: RideReviewCardData.Mark?,
    val screenState: ScreenState<RideDetails>,
    val fileDownloadInProgress: Boolean = false,
    val isScreenLocked: Boolean = false,
    val isLoadingPayment: Boolean = false,
    val filePath: String? = null,
)
