package ru.belnolor.confirmation_booking.data.mapper

import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.confirmation_booking.data.dto.BookingRequest
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo

/**
 * Builds the reservation request body. Reservation text is parsed back from JSON; the
 * MaaS rent flag is set only for the Maas source.
 */
internal class BookingDtoMapper(
    private val reader: JsonReader,
) {

    fun toBookingRequest(info: BookingInfo): BookingRequest = BookingRequest(
        reservationData = info.reservation?.let { reader.parseJson(it) },
        quizResultId = info.quizResultId,
        isMaaSRent = info.source == BookingConfirmationSource.Maas,
    )

}
