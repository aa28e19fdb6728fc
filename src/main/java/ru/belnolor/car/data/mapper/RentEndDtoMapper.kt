/*
 * Turns cancel-reservation and stop-rent responses into the same RentEndData, keyed by the
 * caller's rent id. A missing response or flag reads as false.
 */
package ru.belnolor.car.data.mapper

import ru.belnolor.car.data.dto.book.CancelReservationResponse
import ru.belnolor.car.data.dto.ride.StopRentResponse
import ru.belnolor.car.domain.entity.RentEndData
import ru.belnolor.util.extensions.orFalse

class RentEndDtoMapper {

    /**
     * A cancelled reservation never counts as a first ride, whatever the response holds.
     */
    fun mapCancel(rentId: String, response: CancelReservationResponse?): RentEndData = RentEndData(
        rentId = rentId,
        showInvoice = response?.showInvoice.orFalse(),
        firstRide = false
    )

    fun mapStop(rentId: String, response: StopRentResponse?): RentEndData = RentEndData(
        rentId = rentId,
        showInvoice = response?.showInvoice.orFalse(),
        firstRide = response?.isFirstRide.orFalse()
    )
}
