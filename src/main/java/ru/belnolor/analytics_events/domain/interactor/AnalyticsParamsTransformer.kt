/*
 * Enriches each analytic event with context before it is tracked: user id, last known device
 * coordinates, and, while a rent is current, the rent and car ids. The event is copied with a new
 * map, so the incoming event's params stay unchanged.
 */
package ru.belnolor.analytics_events.domain.interactor

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.AnalyticsEventTransformer
import ru.belnolor.analytics_events_api.domain.extensions.toCoordinatesString
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.UserIdProvider

class AnalyticsParamsTransformer(
    private val userClientIdProvider: UserIdProvider,
    private val rentObserver: RentObserver,
    private val userLocationInteractor: UserLocationInteractor
) : AnalyticsEventTransformer {

    override fun transform(analyticEvent: AnalyticEvent): AnalyticEvent {
        val params = analyticEvent.params.toMutableMap()

        // A missing user id is written as an empty string. The key is always present and replaces
        // any value the caller set.
        params[ANALYTIC_EVENT_DATA_USER_ID] = userClientIdProvider.getUserId().orEmpty()

        // With no last location or no coordinates, the value is an empty string.
        params[ANALYTIC_EVENT_DATA_CURRENT_LOCATION] = userLocationInteractor.getLastLocation()
            ?.latLon
            ?.toCoordinatesString().orEmpty()

        // Rent keys are written only while a current rent exists. Otherwise any rent_id or car_id
        // already in the event is kept.
        rentObserver.getCurrentRent()?.run {
            params[ANALYTIC_EVENT_DATA_OLD_RENT_ID] = id
            // A missing or blank car id is skipped rather than stored as empty.
            car?.id.orEmpty().takeIf { it.isNotBlank() }?.let {
                params[ANALYTIC_EVENT_DATA_CAR_ID] = it
            }
        }

        return analyticEvent.copy(params = params)
    }

    companion object {
        private const val ANALYTIC_EVENT_DATA_USER_ID = "user_id"
        private const val ANALYTIC_EVENT_DATA_CAR_ID = "car_id"
        private const val ANALYTIC_EVENT_DATA_CURRENT_LOCATION = "device_lat_long"
        private const val ANALYTIC_EVENT_DATA_OLD_RENT_ID = "rent_id"
    }
}
