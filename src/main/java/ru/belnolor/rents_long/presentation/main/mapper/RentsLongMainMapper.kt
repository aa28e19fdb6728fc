/*
 * Builds the long-term rental main screen content and its error state from already loaded domain
 * data. mapContent takes a single Data snapshot and passes each part to a private extension mapper
 * or to an injected mapper. Regions are marked checked by code. Segments become a filter list with
 * an "All" entry at its head. Cars are filtered by the same CarFilter and capped at MAX_CAR_COUNT.
 * The class holds no state, so the same Data always gives equal output.
 */
package ru.belnolor.rents_long.presentation.main.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long.presentation.common.mapper.CarConfigurationMapper
import ru.belnolor.rents_long.presentation.main.data.CarFilterUiData
import ru.belnolor.rents_long.presentation.main.data.CarsListUiData
import ru.belnolor.rents_long.presentation.main.data.FeatureUiData
import ru.belnolor.rents_long.presentation.main.data.HeaderUiData
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long.presentation.main.data.RegionUiData
import ru.belnolor.rents_long.presentation.main.data.SheetContentUiData
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlockMapper
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.entity.rent_info.FaqItem
import ru.belnolor.rents_long_api.domain.entity.rent_info.PromoInfo
import ru.belnolor.rents_long_api.domain.entity.rent_info.ServiceFeatureInfo
import ru.belnolor.rents_long_api.domain.entity.search.CarConfiguration
import ru.belnolor.util.domain.ResourceManager

class RentsLongMainMapper(
    private val carConfigurationMapper: CarConfigurationMapper,
    private val faqBlockMapper: FaqBlockMapper,
    private val resourceManager: ResourceManager
) {

    /**
     * The carFilter is read once and passed to both the segment list and the car list, so the
     * checked chip and the shown cars always reflect the same filter.
     */
    fun mapContent(data: Data): LayoutMainScreenUiData.Content {
        val carFilter = data.carFilter
        return LayoutMainScreenUiData.Content(
            headerUiData = HeaderUiData(
                regionList = data.regions.mapRegions(data.selectedRegionCode),
                featureList = data.features.mapFeatures()
            ),
            sheetContentUiData = SheetContentUiData(
                carFilterList = data.carSegments.mapSegments(carFilter),
                carList = data.carConfigurations.mapCars(carFilter),
                faqList = faqBlockMapper.toExpandableList(
                    data.faqItems,
                    data.selectedFaqItemPosition
                ),
                isChatButtonVisible = data.isChatButtonVisible,
                promoImage = data.promoInfo?.banner?.mapBanner()
            )
        )
    }

    /**
     * This is only called when both promoInfo and its banner are non-null. Otherwise mapContent
     * leaves promoImage null and no banner is built.
     */
    private fun PromoInfo.Banner.mapBanner(): ComponentIcon.Image.Url {
        return ComponentIcon.Image.Url(imageUrl.nullToEmpty())
    }

    /**
     * The error screen shows a close button but no back button. Both texts are resolved through
     * resourceManager on every call rather than cached.
     */
    fun buildErrorState(): ErrorScreenStateUiData = ErrorScreenStateUiData(
        errorMessageText = resourceManager.getString(R.string.rents_long_main_error_text_frags),
        retryButtonTitle = resourceManager.getString(R.string.z),
        hasCloseButton = true,
        hasBackButton = false
    )

    private fun List<ServiceFeatureInfo>.mapFeatures(): List<FeatureUiData> {
        return this.map {
            FeatureUiData(
                icon = ComponentIcon.Image.Url(it.imageUrl.nullToEmpty()),
                title = it.text
            )
        }
    }

    /**
     * A region is checked when its code equals selectedRegionCode. With regions "msk" and "spb"
     * and a selected code of "spb", only the second is checked. A code that matches nothing leaves
     * all of them unchecked, and duplicate codes would check every match.
     */
    private fun List<Region>.mapRegions(selectedRegionCode: String): List<RegionUiData> {
        return this.map {
            RegionUiData(
                code = it.code,
                title = it.title,
                isChecked = (it.code == selectedRegionCode)
            )
        }
    }

    private fun List<CarSegment>.mapSegments(carFilter: CarFilter): List<CarFilterUiData> {
        return buildList {
            // The "All" entry always comes first and is checked only when the filter equals
            // CarFilter.All.
            add(CarFilterUiData.All(isChecked = carFilter == CarFilter.All))
            // A segment is checked only for a Segment filter with the same id. With the filter
            // Segment("b") and segments a and b, the list becomes [All(false), a(false), b(true)].
            val items = this@mapSegments.map {
                CarFilterUiData.Segment(
                    id = it.id,
                    title = it.title,
                    isChecked = carFilter is CarFilter.Segment && carFilter.id == it.id,
                )
            }
            addAll(items)
        }
    }

    /**
     * Any filter that is not a Segment makes the safe cast yield null, so every configuration is
     * kept. A Segment filter keeps only configurations whose segmentId matches. Mapping happens
     * before take, so carConfigurationMapper runs for every kept item, even though at most four
     * reach the UI. With 10 matches, 4 are shown. With none, the Data list is empty.
     */
    private fun List<CarConfiguration>.mapCars(carFilter: CarFilter): CarsListUiData.Data =
        filter { config ->
            val segment = carFilter as? CarFilter.Segment ?: return@filter true
            config.segmentId == segment.id
        }.map { config ->
            carConfigurationMapper.mapCarItem(config)
        }.take(MAX_CAR_COUNT).let { CarsListUiData.Data(it) }

    /**
     * This is the input snapshot for mapContent. selectedFaqItemPosition may be null and is passed
     * unchanged to faqBlockMapper.
     */
    data class Data(
        val regions: List<Region>,
        val carSegments: List<CarSegment>,
        val features: List<ServiceFeatureInfo>,
        val carConfigurations: List<CarConfiguration>,
        val faqItems: List<FaqItem>,
        val promoInfo: PromoInfo?,
        val selectedRegionCode: String,
        val carFilter: CarFilter,
        val selectedFaqItemPosition: Int?,
        val isChatButtonVisible: Boolean
    )


    private companion object {

        /**
         * This is the maximum number of car cards placed in the sheet after filtering.
         */
        const val MAX_CAR_COUNT = 4
    }
}
