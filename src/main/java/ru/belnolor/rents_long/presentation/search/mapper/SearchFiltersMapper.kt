/*
 * Turns the current search state into a list of filter items in a fixed order: a configuration
 * entry, the sort item, the car segment item and then one item per filter group. An item with
 * nothing chosen is Unchecked and shows its default name. A chosen item is Checked, shows the
 * title of the first chosen value, and carries a count of any further selections. Data bundles all
 * inputs so toUiData can read them directly inside run.
 */
package ru.belnolor.rents_long.presentation.search.mapper

import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Configuration
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter.CheckedInfo
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter.CheckedInfo.Checked
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter.CheckedInfo.Unchecked
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter.Type.Group
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter.Type.Segment
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData.Item.Filter.Type.Sort
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment.Id as CarSegmentId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter as DomainFilter
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.Item.ItemId
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.util.domain.ResourceManager

internal class SearchFiltersMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * run puts the Data fields in scope, so the helpers below receive them by name.
     */
    fun toUiData(data: Data) = data.run {
        SearchFiltersUiData(
            items = buildList {
                // The add calls fix the item order; groups always come last, in the order of
                // filters.
                add(configuration(selectedFilters, selectedCarSegmentIds))
                add(sortFilter(defaultSortOption, selectedSortOption))
                add(carSegmentFilter(carSegments, selectedCarSegmentIds))
                addAll(groupFilters(filters, selectedFilters))
            }
        )
    }

    private fun carSegmentFilter(
        carSegments: List<CarSegment>,
        selectedCarSegmentIds: List<CarSegmentId>
    ): Filter {
        return when (selectedCarSegmentIds.isEmpty()) {
            true -> Filter(
                name = resourceManager.getString(R.string.filters_car_segment),
                type = Segment,
                checkedInfo = Unchecked
            )
            false -> {
                // Only the first selected id supplies the name, and the rest become a count.
                val selectedCarSegmentId = selectedCarSegmentIds.first()
                // first() throws when the selected id is not among carSegments, so the selection
                // must refer to segments in that list.
                val carSegment = carSegments.first { carSegment -> carSegment.id == selectedCarSegmentId }
                // Three selected ids give Checked(2), while a single id gives Checked(null),
                // because takeIf drops a count of 0.
                val additionalSelectedCount = selectedCarSegmentIds.size.minus(1).takeIf { count -> count > 0 }
                Filter(
                    name = carSegment.title,
                    type = Segment,
                    checkedInfo = Checked(additionalSelectedCount)
                )
            }
        }
    }

    private fun sortFilter(
        defaultSortOption: SortOption,
        selectedSortOption: SortOption,
    ): Filter {
        // Sort is Checked only when it differs from the default, so the default counts as no
        // active choice.
        val isDefaultSort = selectedSortOption == defaultSortOption
        return Filter(
            name = when(isDefaultSort){
                true -> defaultSortOption.title
                false -> selectedSortOption.title
            },
            type = Sort,
            checkedInfo = when (isDefaultSort) {
                true -> Unchecked
                false -> Checked()
            }
        )
    }

    private fun configuration(
        selectedFilters: Map<GroupId, List<ItemId>>,
        selectedCarSegmentIds: List<CarSegmentId>
    ): Configuration {
        // The entry is checked if any segment is chosen or the map holds any key at all. A group
        // key mapped to an empty list still counts, because only the map's own emptiness is
        // tested.
        val configurationChecked = when {
            selectedCarSegmentIds.isNotEmpty() -> true
            selectedFilters.isNotEmpty() -> true
            else -> false
        }
        return Configuration(isChecked = configurationChecked)
    }

    private fun groupFilters(
        filters: List<DomainFilter>,
        selectedFilters: Map<GroupId, List<ItemId>>
    ): List<Filter> {
        return filters.map { filter ->
            val groupFilter = selectedFilters[filter.groupId]
            // Stays Unchecked unless the branch below finds a selection for this group.
            var checkedInfo: CheckedInfo = Unchecked
            val text = when {
                // A null or empty selection leaves the group under its own title.
                groupFilter.isNullOrEmpty() -> filter.title
                else -> {
                    val selectedCarSegmentId = groupFilter.first()
                    // Counted the same way as segments: two selected items give Checked(1), one
                    // gives Checked(null).
                    val additionalSelectedCount = groupFilter.size.minus(1).takeIf { count -> count > 0 }
                    checkedInfo = Checked(additionalSelectedCount)
                    // The first selected id must exist among the group's items, otherwise first()
                    // throws.
                    filter.items.first { item -> item.itemId == selectedCarSegmentId }.title
                }
            }
            Filter(
                name = text,
                type = Group(filter.groupId),
                checkedInfo = checkedInfo
            )
        }
    }

    /**
     * These selections must refer to entries of filters and carSegments, because the lookups above
     * assume matches exist.
     */
    data class Data(
        val filters: List<DomainFilter>,
        val carSegments: List<CarSegment>,
        val defaultSortOption: SortOption,
        val selectedFilters: Map<GroupId, List<ItemId>>,
        val selectedCarSegmentIds: List<CarSegmentId>,
        val selectedSortOption: SortOption,
    )
}
