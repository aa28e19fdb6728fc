/*
 * Describes the car details screen as one of three states: loading, error, or content carrying
 * every field the screen draws. The @Immutable annotation lets Compose treat these instances as
 * stable.
 */
package ru.belnolor.rents_long.presentation.car_details.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.rents_long.presentation.common.data.CarInfoUiData
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsUiData
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBarUiData

@Immutable
sealed interface CarDetailsScreenUiData {

    data object Loading : CarDetailsScreenUiData

    data object Error : CarDetailsScreenUiData

    /**
     * CarDetailsUiMapper.mapToScreenData builds this state. supportInfo is null when the details
     * have none, and badges stays null until the refresh state is Loaded.
     */
    data class Content(
        val title: String,
        val priceDaily: CarDetailsDailyPriceUiData,
        val bookingParams: BookingParamsUiData,
        val photoUrls: List<String>,
        val options: List<CarOptionUiData>,
        val additionalOptions: List<CarAdditionalOptionUiData>,
        val carInfo: List<CarInfoUiData>,
        val supportInfo: SupportInfoUiData?,
        val button: BottomButtonBarUiData,
        val badges: BadgeGroupUiData?
    ) : CarDetailsScreenUiData
}
