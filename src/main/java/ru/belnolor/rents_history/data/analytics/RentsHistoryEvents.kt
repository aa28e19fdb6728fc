/*
 * Builds AnalyticEvent values for rents history screens and buttons. Screen events carry only a
 * name. Button events turn enum sources into fixed lowercase strings in a params map. The class
 * holds no state, and each method creates a new event.
 */
package ru.belnolor.rents_history.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.rents_history_api.domain.entity.RideRouteStartSource

class RentsHistoryEvents {

    fun ridesHistoryEvent(): AnalyticEvent {
        return AnalyticEvent("s_history_of_rides")
    }

    fun paymentsHistoryEvent(): AnalyticEvent {
        return AnalyticEvent("s_history_of_payments")
    }

    /**
     * The when has no else branch, so adding a RideRouteStartSource value breaks compilation until
     * it is mapped here. Duration is passed through unchanged as an Int, for example DETAILS with
     * 42 gives source "details" and duration 42.
     */
    fun rideRouteButtonEvent(duration: Int, source: RideRouteStartSource): AnalyticEvent {
        return AnalyticEvent(
            "e_ride_route_button",
            mapOf(
                "source" to when (source) {
                    RideRouteStartSource.INVOICE -> "invoice"
                    RideRouteStartSource.DETAILS -> "details"
                },
                "duration" to duration,
            )
        )
    }

    fun routeCalendarEvent(shownDay: String): AnalyticEvent {
        return AnalyticEvent(
            "s_ride_route_calendar",
            mapOf(
                "shown_day" to shownDay,
            )
        )
    }

    /**
     * Internal, so it can only be called within this module. entityType picks the event name and
     * source picks the "source" param, so RENT with DEBT gives e_rent_payment_button with source
     * "debt".
     */
    internal fun paymentButtonEvent(
        entityType: RentsHistoryEntityType,
        source: PayStartSource,
    ): AnalyticEvent {
        return AnalyticEvent(
            when (entityType) {
                RentsHistoryEntityType.RIDE -> "e_ride_payment_button"
                RentsHistoryEntityType.RENT -> "e_rent_payment_button"
                RentsHistoryEntityType.PAYMENT -> "e_payment_button"
            },
            mapOf(
                "source" to when (source) {
                    PayStartSource.HISTORY -> "history"
                    PayStartSource.DETAILS -> "details"
                    PayStartSource.DEBT -> "debt"
                    PayStartSource.CAR_INFO -> "car_info"
                }
            )
        )
    }

    /**
     * The source is fixed to "payments_history" whatever the caller.
     */
    fun tollRoadDetailsEvent(): AnalyticEvent {
        return AnalyticEvent(
            "s_toll_road_details",
            mapOf(
                "source" to "payments_history"
            )
        )
    }

    /**
     * rentId and incidentType are sent exactly as given, with no mapping or checks.
     */
    fun incidentCardEvent(
        rentId: String,
        incidentType: String,
    ): AnalyticEvent {
        return AnalyticEvent(
            name = "e_incident_card",
            params = mapOf(
                "rent_id" to rentId,
                "incident_type" to incidentType
            )
        )
    }

    /**
     * The empty companion lets other code declare extension functions on
     * RentsHistoryEvents.Companion.
     */
    companion object
}
