/*
 * Lists the actions the car details screen UI can raise. It mirrors the navigation cases of
 * CarDetailsCommands field for field, but has Back in place of Close and no bottom-sheet cases.
 */
package ru.belnolor.rents_long.presentation.car_details

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

@Immutable
sealed interface CarDetailsScreenAction {
    data class OpenTariffs(
        val regionId: String,
        val carName: String,
        val carImageUrl: String,
        val carConfigurationId: Int,
        val dateTimePeriod: DateTimePeriod,
    ) : CarDetailsScreenAction

    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val dateTimePeriod: DateTimePeriod?,
        val payload: Payload?,
    ) : CarDetailsScreenAction {

        /**
         * Payload carries the same car fields as OpenTariffs, without the period.
         */
        data class Payload(
            val regionId: String,
            val carName: String,
            val carImageUrl: String,
            val carConfigurationId: Int,
        )
    }

    data class OpenImage(
        val imagesUrls: List<String>,
        val selectedImageUrl: String,
    ) : CarDetailsScreenAction

    data object Back : CarDetailsScreenAction
}
