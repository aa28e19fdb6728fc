/*
 * Defines every one-off command the car details presentation layer can emit: closing the screen,
 * opening the calendar, tariffs or images, and showing bottom sheets. CarDetailsUiHandler pushes
 * them into its commands flow, and each collector acts on one value at a time.
 */
package ru.belnolor.rents_long.presentation.car_details

import ru.belnolor.rents_long.presentation.car_details.data.CarAdditionalOptionUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarOptionUiData
import ru.belnolor.rents_long.presentation.common.mapper.ChoiceDataMapper
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

sealed interface CarDetailsCommands {

    data object Close : CarDetailsCommands

    /**
     * dateTimePeriod is nullable, and null means no period is preselected. The handler fills it
     * from its preselectedDatePeriod argument.
     */
    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val dateTimePeriod: DateTimePeriod?,
        val payload: Payload?,
    ) : CarDetailsCommands {

        /**
         * Payload holds the same four car fields that OpenTariffs carries, without the period.
         */
        data class Payload(
            val regionId: String,
            val carName: String,
            val carImageUrl: String,
            val carConfigurationId: Int,
        )
    }

    /**
     * selectedImageUrl names the image to show first; nothing here checks that it is one of
     * imagesUrls.
     */
    data class OpenImage(
        val imagesUrls: List<String>,
        val selectedImageUrl: String,
    ) : CarDetailsCommands

    data class OpenTariffs(
        val regionId: String,
        val carName: String,
        val carImageUrl: String,
        val carConfigurationId: Int,
        val dateTimePeriod: DateTimePeriod,
    ) : CarDetailsCommands

    /**
     * Both bottom-sheet commands are nested under this sealed interface, so a collector can match
     * all sheets in one branch and still handle each case exhaustively.
     */
    sealed interface ShowBottomSheet : CarDetailsCommands {
        data class CarOptions(
            val options: List<CarOptionUiData>,
            val additionalOptions: List<CarAdditionalOptionUiData>,
        ) : ShowBottomSheet

        data class City(
            val uiData: FilterChoiceListUiData,
            val dataMapper: ChoiceDataMapper<String>,
        ) : ShowBottomSheet
    }
}
