/*
 * Turns a bookings history into screen content by splitting bookings on their isFuture flag into
 * two lists and converting each booking into a ride item. Order within each list follows the
 * source list, since filter keeps element order.
 */
package ru.belnolor.rents_long.presentation.mybookings.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData
import ru.belnolor.rents_long.ui.common.LabelUiData
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingHistoryItem
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingsHistory

class MyBookingsMapper {

    fun map(bookingsHistory: BookingsHistory): MyBookingsUiData.Data.Content {
        // Two passes over the same list with opposite conditions, so every booking lands in
        // exactly one of the two lists.
        val futureBookingsHistory = bookingsHistory.bookings.filter { it.isFuture }
        val previousBookingsHistory = bookingsHistory.bookings.filter { !it.isFuture }

        return MyBookingsUiData.Data.Content(
            futureBookingsHistory.map(::toRideItem),
            previousBookingsHistory.map(::toRideItem)
        )
    }

    /**
     * Item needs a non-null carImageUrl, so imageUrl passes through nullToEmpty; the status text
     * becomes a label whose background is null.
     */
    private fun toRideItem(booking: BookingHistoryItem): MyBookingsUiData.Data.Content.RideItem.Item {
        return MyBookingsUiData.Data.Content.RideItem.Item(booking.identifier,
            booking.title,
            carImageUrl = booking.imageUrl.nullToEmpty(),
            rentDates = booking.bookingPeriod,
            labelItem = LabelUiData(
                booking.status,
                background = null
            )
        )
    }
}
