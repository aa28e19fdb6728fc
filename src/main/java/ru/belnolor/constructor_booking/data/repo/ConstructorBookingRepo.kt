package ru.belnolor.constructor_booking.data.repo

import ru.belnolor.constructor_booking.data.api.ConstructorBookingApi
import ru.belnolor.constructor_booking.data.dto.ProlongReserveCarRequestDto
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField

class ConstructorBookingRepo(
    private val api: ConstructorBookingApi,
    private val serializer: FieldSerializer,
) {

    /**
     * Returns null when the response has no details; otherwise it returns the details serialized
     * with their class.
     */
    suspend fun fetchDetails(): SerializedField? =
        api.fetchProlongConfirmation().details?.let { serializer.serialize(it) }

    /**
     * The returned error payload is ignored here, so only exceptions from the call reach the
     * caller.
     */
    suspend fun prolongBooking(bookingPackageId: String) {
        api.prolongReserveCar(ProlongReserveCarRequestDto(bookingPackageId = bookingPackageId))
    }
}
