/*
 * Maps booking history entries to UI rows, one per entry and in the same order, turning each
 * entry's action into an optional item click through UiBlockActionMapper.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiAction
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiData
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingInfo

class BookingInfoUiDataMapper(
    private val uiBlockActionMapper: UiBlockActionMapper,
) {

    fun mapToUiData(data: List<BookingInfo>): List<BookingInfoUiData> {
        return data.map { bookingInfo ->

            val action = uiBlockActionMapper.mapAction(bookingInfo.action)
            // Actions the mapper does not support come back null, so those rows get no click
            // handler.
            val click = if (action != null) {
                BookingInfoUiAction.ItemClick(action)
            } else {
                null
            }

            BookingInfoUiData(
                icon = ComponentIcon.Image.Url(bookingInfo.iconUrl.nullToEmpty()),
                title = bookingInfo.title,
                subtitle = bookingInfo.subtitle,
                uiAction = click,
            )

        }
    }
}
