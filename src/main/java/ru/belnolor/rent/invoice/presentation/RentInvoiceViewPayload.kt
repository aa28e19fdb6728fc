/*
 * Bundles all rent invoice view state in one immutable value: the invoice's screen state, an
 * optional review mark and map route, and two boolean UI flags.
 */
package ru.belnolor.rent.invoice.presentation

import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData

data class RentInvoiceViewPayload(
    val screenState: ScreenState<RentInvoiceData>,
    val rideReviewMark: RideReviewCardData.Mark?,
    val codeCopied: Boolean,
    val mapRouteData: MapRouteData?,
    val isPromoBannerScrollEnabled: Boolean,
)
