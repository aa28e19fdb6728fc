/*
 * Holds the bookings screen state: the selected page plus a loading, error or content state, where
 * content keeps future and previous rides in separate lists.
 */
package ru.belnolor.rents_long.presentation.mybookings.data

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.ui.common.LabelUiData

@Immutable
data class MyBookingsUiData(
    val selectedPage: String,
    val contentData: Data
) {

    @Immutable
    sealed interface Data {

        data object Loading : Data

        data object Error : Data

        @Immutable
        data class Content(
            val futureRidesUiData: List<RideItem>,
            val previousRidesUiData: List<RideItem>
        ) : Data {

            /**
             * A list row is either a ride or a year header; MyBookingsMapper only creates Item
             * rows, so headers appear only if other code adds them.
             */
            @Immutable
            sealed interface RideItem {

                data class Item(
                    val rideId: String,
                    val carName: String,
                    val carImageUrl: String,
                    val rentDates: String,
                    val labelItem: LabelUiData
                ) : RideItem

                data class PreviousYearHeader(val previousYear: String) : RideItem
            }
        }
    }
}
