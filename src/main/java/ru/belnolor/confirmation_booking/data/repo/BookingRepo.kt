/*
 * Runs the two booking network calls, each as three steps: map the request, call BookingApi, map
 * the response. bookCar builds its body with BookingDtoMapper and reads the reply with
 * BookingTariffDtoMapper. getTariffConfirmation uses BookingTariffDtoMapper on both sides. Neither
 * call catches anything, so API failures reach the caller.
 */
package ru.belnolor.confirmation_booking.data.repo

import ru.belnolor.confirmation.domain.entity.BookCarData
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation_booking.data.api.BookingApi
import ru.belnolor.confirmation_booking.data.mapper.BookingDtoMapper
import ru.belnolor.confirmation_booking.data.mapper.BookingTariffDtoMapper
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams

internal class BookingRepo(
    private val api: BookingApi,
    private val tariffMapper: BookingTariffDtoMapper,
    private val dtoMapper: BookingDtoMapper,
) {

    suspend fun bookCar(bookingInfo: BookingInfo): BookCarData {
        val request = dtoMapper.toBookingRequest(info = bookingInfo)
        return tariffMapper.toBookCarData(response = api.reserveCar(request = request))
    }

    suspend fun getTariffConfirmation(params: BookingConfirmationStartParams): ConfirmationData {
        val request = tariffMapper.toConfirmationRequest(params = params)
        val data = api.confirmTariff(request = request)
        return tariffMapper.toConfirmationData(response = data)
    }

}
