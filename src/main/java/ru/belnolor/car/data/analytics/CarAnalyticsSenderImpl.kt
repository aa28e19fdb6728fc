/*
 * Sends car analytics by asking CarEvents for each event and passing it to Analytics.track. Tariff
 * actions are the exception: they already carry their own analytics data, which goes through
 * CommonAnalyticsSender. Search-by-number events fire only when the source is "search_car", and
 * ride-status events fire only during a ride.
 */
package ru.belnolor.car.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.util.data.LatLon

class CarAnalyticsSenderImpl(
    private val analytics: Analytics,
    private val events: CarEvents,
    private val commonAnalyticsSender: CommonAnalyticsSender,
) : CarAnalyticsSender {

    /**
     * Any other source sends nothing, and a null reason becomes an empty button parameter.
     */
    override fun sendSearchByCarNumberButton(source: String, reason: String?) {
        if (source == "search_car") analytics.track(events.searchByCarNumberEvent(reason.orEmpty()))
    }

    override fun sendReducePriceChips(carId: String) {
        analytics.track(events.reducePriceChipsEvent(carId))
    }

    override fun sendFreeCar() {
        analytics.track(events.freeCarEvent())
    }

    override fun sendSearchByCarNumberSuccess(source: String, carId: String) {
        if (source == "search_car") analytics.track(events.searchByCarNumberSuccessEvent(carId))
    }

    override fun sendOpenInsurance(source: String) {
        analytics.track(events.openInsuranceEvent(source))
    }

    /**
     * A null rent, or a rent without a car, still sends the event with empty id strings.
     */
    override fun sendFtrPayed(rent: Rent?) {
        analytics.track(events.rentFtrPayedEvent(rent?.id.orEmpty(), rent?.car?.id.orEmpty()))
    }

    override fun sendCancelBooking() {
        analytics.track(events.cancelBookingEvent())
    }

    override fun sendTariffs(carId: String, carPosition: LatLon, carName: String) {
        analytics.track(events.tariffsEvent(carId, carPosition, carName))
    }

    override fun sendCarBooking() {
        analytics.track(events.carBookingEvent())
    }

    override fun sendTariffAction(tariffAction: CarTariff.Action) {
        commonAnalyticsSender.sendAnalyticsData(tariffAction.analyticsData)
    }

    /**
     * A null rent, or any state other than Ride, gives a null status and returns before tracking;
     * IN_RIDING maps to s_rent and IN_WAITING to s_standby.
     */
    override fun sendRideStatus(rent: Rent?) {
        val rideStatus = (rent?.state as? RentState.Ride)?.rideStatus
        val event = when (rideStatus) {
            RentRideStatus.IN_RIDING -> events.rentEvent()
            RentRideStatus.IN_WAITING -> events.standbyEvent()
            null -> return
        }
        analytics.track(event)
    }
}
