/*
 * Declares the car-screen analytics calls that CarAnalyticsSenderImpl turns into tracked events.
 * Rent parameters are nullable, so callers can report without a current rent.
 */
package ru.belnolor.car.data.analytics

import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.util.data.LatLon

interface CarAnalyticsSender {
    /**
     * reason may be null; the implementation then sends an empty button value.
     */
    fun sendSearchByCarNumberButton(source: String, reason: String?)
    fun sendReducePriceChips(carId: String)
    fun sendFreeCar()
    fun sendSearchByCarNumberSuccess(source: String, carId: String)
    fun sendOpenInsurance(source: String)
    fun sendFtrPayed(rent: Rent?)
    fun sendCancelBooking()
    fun sendTariffs(carId: String, carPosition: LatLon, carName: String)
    fun sendCarBooking()
    fun sendTariffAction(tariffAction: CarTariff.Action)
    fun sendRideStatus(rent: Rent?)
}
