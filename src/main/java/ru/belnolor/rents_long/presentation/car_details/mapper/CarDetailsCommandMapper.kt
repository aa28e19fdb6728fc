/*
 * Builds bottom-sheet commands for the car details screen. One is a single-choice city picker made
 * from a region list. The other is a sheet listing a car's options and additional options. The
 * option lists go through the shared CarOptionsUiMapper, so the sheet shows the same items as the
 * screen's own lists.
 */
package ru.belnolor.rents_long.presentation.car_details.mapper

import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.car_details.CarDetailsCommands
import ru.belnolor.rents_long.presentation.common.mapper.ChoiceDataMapper
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.util.domain.ResourceManager

class CarDetailsCommandMapper(
    private val carOptionsUiMapper: CarOptionsUiMapper,
    private val resourceManager: ResourceManager
) {

    /**
     * Each region becomes a choice item keyed by its code and titled by its title. The selected
     * and default keys pass through unchanged and may be null.
     */
    fun mapToCitiesSelectCommand(
        regions: List<Region>,
        selectedRegionCode: String?,
        defaultRegionCode: String?
    ): CarDetailsCommands.ShowBottomSheet.City = CarDetailsCommands.ShowBottomSheet.City(
        uiData = FilterChoiceListUiData(
            title = resourceManager.getString(R.string.H),
            items = regions.map(
                transform = {
                    FilterChoiceListUiData.Item(key = it.code, title = it.title)
                }
            ),
            configuration = FilterChoiceListUiData.Configuration.SingleSelection(
                selectedKey = selectedRegionCode, defaultKey = defaultRegionCode
            )
        ),
        dataMapper = object : ChoiceDataMapper<String> {
            // Expects a non-empty key list whose first entry is a String. That region code is
            // returned as the user's choice.
            override fun mapSelectedKeys(selectedKeys: List<Any?>): String {
                return selectedKeys.first() as String
            }
        }
    )

    fun mapToCarOptions(
        carDetails: CarDetails
    ): CarDetailsCommands.ShowBottomSheet.CarOptions = CarDetailsCommands.ShowBottomSheet.CarOptions(
        options = carOptionsUiMapper.mapOptions(carDetails.options),
        additionalOptions = carOptionsUiMapper.mapAdditionalOptions(carDetails.additionalOptions)
    )
}
