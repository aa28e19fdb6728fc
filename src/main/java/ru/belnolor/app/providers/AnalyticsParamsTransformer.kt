/*
 * Adds context to every analytics event: it copies the event's params, sets the user id and the
 * device's last known location, and, during an active rent, the rent and car ids. It then returns
 * a copy of the event with the merged params. A missing user id or location is written as an empty
 * string.
 */
package ru.belnolor.app.providers

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.AnalyticsEventTransformer
import ru.belnolor.analytics_events_api.domain.extensions.toAnalyticsString
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.UserIdProvider

class AnalyticsParamsTransformer(
    private val userClientIdProvider: UserIdProvider,
    private val rentObserver: RentObserver,
    private val userLocationInteractor: UserLocationInteractor,
) : AnalyticsEventTransformer {

    override fun transform(analyticEvent: AnalyticEvent): AnalyticEvent {
        val params = analyticEvent.params.toMutableMap()
        params["user_id"] = userClientIdProvider.getUserId().orEmpty()
        params["device_lat_long"] =
            userLocationInteractor.getLastLocation()?.latLon?.toAnalyticsString().orEmpty()
        rentObserver.getCurrentRent()
            ?.let {
                params["rent_id"] = it.id
                // A null or blank car id exits the let early, so rent_id is still set but car_id
                // is not written.
                params["car_id"] =
                    it.car?.id.takeUnless { it.isNullOrBlank() } ?: return@let
            }
        return analyticEvent.copyEvent(params = params)
    }

    companion object
}
