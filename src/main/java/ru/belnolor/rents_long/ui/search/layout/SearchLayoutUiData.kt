/*
 * Models the search screen state as three cases. Loading and Error cover the whole screen and
 * carry no data. Data holds the toolbar, selected date and filters, plus a nested Content state.
 * Content has its own loading, error and data cases, so the list area can change while the toolbar
 * and filters stay on screen.
 */
package ru.belnolor.rents_long.ui.search.layout

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.ui.car.CarItemUiData
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long.ui.search.car_error.CarErrorUiData
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData
import ru.belnolor.rents_long.ui.search.information_banner.InformationBannerUiData
import ru.belnolor.rents_long.ui.search.toolbar.SearchToolbarUiData

@Immutable
sealed interface SearchLayoutUiData {

    data class Data(
        val toolbar: SearchToolbarUiData,
        val selectedDate: SelectedDateUiData,
        val filters: SearchFiltersUiData,
        val content: Content
    ) : SearchLayoutUiData {

        /**
         * Content is a separate sealed type so that a failure or reload affects only the results
         * area and not the whole screen.
         */
        @Immutable
        sealed interface Content {
            data class Data(
                val informationBanner: InformationBannerUiData?,
                val items: List<CarItemUiData>
            ) : Content

            /**
             * Records whether this content load was started by pull-to-refresh.
             */
            data class Loading(val isPullToRefresh: Boolean) : Content

            data class Error(val carError: CarErrorUiData) : Content
        }
    }

    /**
     * A data object needs no fields, so callers can match it by equality without an is check.
     */
    data object Loading : SearchLayoutUiData

    data object Error : SearchLayoutUiData
}
