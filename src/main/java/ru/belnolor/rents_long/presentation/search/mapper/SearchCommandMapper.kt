/*
 * Builds SearchCommands.Filter commands that open filter selectors: the car segment picker, the
 * combined configuration screen, and choice lists for city, a single filter group and sort order.
 * Each method turns domain lists plus the current selection into UI data, and an item counts as
 * selected when its id is in the passed selection. Choice-list commands also carry a
 * ChoiceDataMapper that turns the raw List<Any?> of chosen keys back into a typed value. Each
 * mapper casts to the same type used as the item key when its list was built: String region code,
 * ItemId or SortOption.
 */
package ru.belnolor.rents_long.presentation.search.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.common.mapper.ChoiceDataMapper
import ru.belnolor.rents_long.presentation.search.SearchCommands
import ru.belnolor.rents_long.presentation.search.SearchCommands.Filter.Selector as SelectorType
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long.ui.search.filter.FilterGroupItemUiData
import ru.belnolor.rents_long.ui.search.filter.FilterGroupUiData
import ru.belnolor.rents_long.ui.search.filter.SearchFilterUiData
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData.Configuration.MultiSelection
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData.Configuration.SingleSelection
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData.Item as ChoiceListItem
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment.Id as CarSegmentId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.Item.ItemId
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.util.domain.ResourceManager

/**
 * ResourceManager supplies only the fixed titles of the city and sort lists. Group and segment
 * titles come from the domain data.
 */
internal class SearchCommandMapper(
    private val resourceManager: ResourceManager
) {

    fun carSegmentFilter(
        carSegments: List<CarSegment>,
        selectedCarSegmentIds: List<CarSegmentId>,
    ): SearchCommands.Filter {
        // Uses the same helper as configurationFilter, so both commands mark segments as selected
        // in the same way.
        val segmentFilter = toCarSegmentItems(carSegments, selectedCarSegmentIds)
        return SearchCommands.Filter(SelectorType.CarSegment(segmentFilter))
    }

    fun mapToCitiesSelectCommand(
        regions: List<Region>,
        selectedRegionCode: String,
        defaultRegionCode: String,
    ): SearchCommands.Filter {
        // Items are keyed by region code, so selectedRegionCode and defaultRegionCode must also be
        // region codes for the single selection to find a matching item.
        val choiceListFilter = FilterChoiceListUiData(
            title = resourceManager.getString(R.string.filters_city),
            items = regions.map { region -> ChoiceListItem(region.code, region.title) },
            configuration = SingleSelection(selectedRegionCode, defaultRegionCode)
        )
        val dataMapper = object : ChoiceDataMapper<String> {
            override fun mapSelectedKeys(selectedKeys: List<Any?>): String {
                // Single selection expects exactly one key here. first() needs a non-empty list,
                // and the String cast relies on region codes being the item keys above.
                return selectedKeys.first() as String
            }
        }
        val selectorData = SearchCommands.Filter.Selector.ChoiceList.City(choiceListFilter, dataMapper)
        return SearchCommands.Filter(selectorData)
    }

    fun configurationFilter(
        filters: List<Filter>,
        carSegments: List<CarSegment>,
        selectedFilters: Map<GroupId, List<ItemId>>,
        selectedCarSegmentIds: List<CarSegmentId>,
    ): SearchCommands.Filter {
        // Segments are built here exactly as in carSegmentFilter and embedded next to the groups.
        val segmentFilter = toCarSegmentItems(carSegments, selectedCarSegmentIds)

        val groupsFilter = filters.map { filter ->
            val selectedFilterItems = selectedFilters[filter.groupId] ?: emptyList()
            FilterGroupUiData(
                id = filter.groupId,
                title = filter.title,
                items = filter.items.map { filterItem ->
                    FilterGroupItemUiData(
                        id = filterItem.itemId,
                        title = filterItem.title,
                        isSelected = filterItem.itemId in selectedFilterItems
                    )
                }
            )
        }

        val filterUiData = SearchFilterUiData(
            carSegments = segmentFilter,
            groups = groupsFilter,
        )

        return SearchCommands.Filter(SelectorType.ConfigurationFilter(filterUiData))
    }

    fun mapToGroupFilterCommand(
        groupId: GroupId,
        filters: List<Filter>,
        selectedFilters: Map<GroupId, List<ItemId>>,
    ): SearchCommands.Filter {
        // first() throws NoSuchElementException when groupId is not in filters, so the id must
        // come from this same list.
        val filter = filters.first { it.groupId == groupId }

        val choiceListFilter = FilterChoiceListUiData(
            title = filter.title,
            items = filter.items.map { ChoiceListItem(it.itemId, it.title) },
            configuration = MultiSelection(selectedItemIds = selectedFilters[groupId].orEmpty())
        )

        val dataMapper = object : ChoiceDataMapper<List<ItemId>> {
            // filterIsInstance keeps only ItemId keys. An empty selection therefore maps to an
            // empty list instead of failing.
            override fun mapSelectedKeys(selectedKeys: List<Any?>): List<ItemId> = selectedKeys.filterIsInstance<ItemId>()
        }
        val selectorData = SelectorType.ChoiceList.Group(choiceListFilter, groupId, dataMapper)
        return SearchCommands.Filter(selectorData)
    }

    fun mapToSortSelectorCommand(
        sortOptions: List<SortOption>,
        defaultSortOption: SortOption,
        selectedSortOption: SortOption,
    ): SearchCommands.Filter {
        val choiceListFilter = FilterChoiceListUiData(
            title = resourceManager.getString(R.string.search_car_list_text_view_sort),
            items = sortOptions.map { option -> ChoiceListItem(option, option.title) },
            configuration = SingleSelection(
                selectedKey = selectedSortOption,
                defaultKey = defaultSortOption
            )
        )
        val dataMapper = object : ChoiceDataMapper<SortOption> {
            override fun mapSelectedKeys(selectedKeys: List<Any?>): SortOption {
                // This expects one chosen key and casts it to SortOption, matching the key type
                // used for the items above.
                return selectedKeys.first() as SortOption
            }
        }

        val selectorData = SelectorType.ChoiceList.Sort(choiceListFilter, dataMapper)
        return SearchCommands.Filter(selectorData)
    }

    /**
     * nullToEmpty turns a missing image URL into an empty string, so every segment still gets a
     * Url image. isSelected is a membership check against the selected id list.
     */
    private fun toCarSegmentItems(carSegments: List<CarSegment>, selectedCarSegmentIds: List<CarSegmentId>) =
        carSegments.map { carSegment ->
            FilterCarSegmentUiData(
                id = carSegment.id,
                title = carSegment.title,
                image = ComponentIcon.Image.Url(carSegment.imageUrl.nullToEmpty()),
                isSelected = carSegment.id in selectedCarSegmentIds
            )
        }

}
