/*
 * Assembles the search screen state from one Data snapshot: the toolbar from the selected region,
 * the formatted date period, the filter items via SearchFiltersMapper, and the content area.
 * Content is either an error placeholder when there are no cars, or the mapped car list with an
 * optional banner. InformationText decides the extra text: a Banner value feeds the banner and a
 * Placeholder value feeds the empty-state text. Each kind is ignored in the other case.
 */
package ru.belnolor.rents_long.presentation.search.mapper

import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.common.mapper.CarConfigurationMapper
import ru.belnolor.rents_long.presentation.common.mapper.DatePeriodMapper
import ru.belnolor.rents_long.ui.search.car_error.CarErrorUiData
import ru.belnolor.rents_long.ui.search.information_banner.InformationBannerUiData
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData.Data as RawData
import ru.belnolor.rents_long.ui.search.toolbar.SearchToolbarUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment.Id as CarSegmentId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.Item.ItemId
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.rents_long_api.domain.entity.search.CarConfiguration
import ru.belnolor.rents_long_api.domain.entity.search.InformationText
import ru.belnolor.util.domain.ResourceManager

internal class SearchMapper(
    private val carConfigurationMapper: CarConfigurationMapper,
    private val datePeriodMapper: DatePeriodMapper,
    private val searchFiltersMapper: SearchFiltersMapper,
    private val resourceManager: ResourceManager,
) {

    /**
     * The filter-related fields are copied one to one into SearchFiltersMapper.Data.
     * selectedPeriod may be null and is passed unchanged to DatePeriodMapper.
     */
    fun toUiData(data: Data): RawData {
        return with(data) {
            RawData(
                toolbar = toToolbarData(data.selectedRegion),
                selectedDate = datePeriodMapper.mapPeriod(data.selectedPeriod),
                filters = searchFiltersMapper.toUiData(
                    SearchFiltersMapper.Data(
                        filters = filters,
                        carSegments = carSegments,
                        defaultSortOption = defaultSortOption,
                        selectedFilters = selectedFilters,
                        selectedCarSegmentIds = selectedCarSegmentIds,
                        selectedSortOption = selectedSortOption
                    )
                ),
                content = contentData(cars, informationText)
            )
        }
    }

    private fun toToolbarData(region: Region): SearchToolbarUiData {
        // The toolbar shows only the region title.
        return SearchToolbarUiData(region.title)
    }

    private fun contentData(
        cars: List<CarConfiguration>,
        informationText: InformationText?,
    ): RawData.Content {
        return when {
            // An empty car list always produces the Filters error variant, never a data list with
            // zero items.
            cars.isEmpty() -> {
                val text = placeholderText(informationText)
                RawData.Content.Error(CarErrorUiData.Filters(text))
            }

            else -> {
                RawData.Content.Data(
                    informationBanner = bannerData(informationText),
                    items = cars.map { carConfigurationMapper.mapCarItem(it) }
                )
            }
        }
    }

    private fun bannerData(
        informationText: InformationText?,
    ): InformationBannerUiData? {
        // as? yields null for a null or non-Banner value, and the chain also stops when the banner
        // text is null. In those cases no banner is built.
        return (informationText as? InformationText.Banner)?.text?.let(::InformationBannerUiData)
    }

    private fun placeholderText(informationText: InformationText?): String {
        // Falls back to the default resource string when informationText is null, is not a
        // Placeholder, or has null text. For example, a Banner value with no cars gives the
        // default text.
        return (informationText as? InformationText.Placeholder)?.text
            ?: resourceManager.getString(R.string.search_no_car_header_error_text_default)
    }

    /**
     * This is the snapshot read by toUiData. informationText and selectedPeriod may be null, and
     * the selection fields follow the same matching rules as in SearchFiltersMapper.Data.
     */
    data class Data(
        val cars: List<CarConfiguration>,
        val informationText: InformationText?,
        val filters: List<Filter>,
        val carSegments: List<CarSegment>,
        val defaultSortOption: SortOption,
        val selectedRegion: Region,
        val selectedFilters: Map<GroupId, List<ItemId>>,
        val selectedCarSegmentIds: List<CarSegmentId>,
        val selectedSortOption: SortOption,
        val selectedPeriod: DateTimePeriod?,
    )
}
