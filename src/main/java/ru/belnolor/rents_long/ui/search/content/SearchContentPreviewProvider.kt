/*
 * Feeds Compose previews the search screen's content states: loading, a network error, a filters
 * error with a message, and result lists with and without an information banner. Car rows are
 * copies of the first sample from the car item preview provider, with only the id and title
 * changed.
 */
package ru.belnolor.rents_long.ui.search.content

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.rents_long.ui.car.CarItemPreviewProvider
import ru.belnolor.rents_long.ui.car.CarItemUiData
import ru.belnolor.rents_long.ui.search.car_error.CarErrorUiData
import ru.belnolor.rents_long.ui.search.information_banner.InformationBannerUiData
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData

class SearchContentPreviewProvider : PreviewParameterProvider<SearchLayoutUiData.Data.Content> {

    /**
     * Read once per provider instance. first() throws if the car item provider yields no values.
     */
    private val carItemTemplate: CarItemUiData = CarItemPreviewProvider().values.first()

    override val values: Sequence<SearchLayoutUiData.Data.Content>
        get() {
            val loading = SearchLayoutUiData.Data.Content.Loading(isPullToRefresh = false)
            val networkError = SearchLayoutUiData.Data.Content.Error(CarErrorUiData.Network)
            val filtersError = SearchLayoutUiData.Data.Content.Error(CarErrorUiData.Filters("Нет данных"))
            // Ids 1 to 4 are unique within this list. Each title gets a numeric suffix: a template
            // title T becomes "T 1" through "T 4".
            val contentWithoutBanner = SearchLayoutUiData.Data.Content.Data(
                informationBanner = null,
                items = listOf(
                    carItemTemplate.copy(id = 1, title = "${carItemTemplate.title} 1"),
                    carItemTemplate.copy(id = 2, title = "${carItemTemplate.title} 2"),
                    carItemTemplate.copy(id = 3, title = "${carItemTemplate.title} 3"),
                    carItemTemplate.copy(id = 4, title = "${carItemTemplate.title} 4"),
                ),
            )
            // Reuses ids 1 and 2 from the list above. Each content state is a separate value, so
            // ids only need to be unique within one list.
            val contentWithBanner = SearchLayoutUiData.Data.Content.Data(
                informationBanner = InformationBannerUiData("Машин может быть больше"),
                items = listOf(
                    carItemTemplate.copy(id = 1, title = "${carItemTemplate.title} 1"),
                    carItemTemplate.copy(id = 2, title = "${carItemTemplate.title} 2"),
                ),
            )
            // Previews receive the states in this sequence order.
            return sequenceOf(
                loading,
                networkError,
                filtersError,
                contentWithoutBanner,
                contentWithBanner,
            )
        }
}
