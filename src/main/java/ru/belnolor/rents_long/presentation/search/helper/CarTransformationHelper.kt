/*
 * Narrows a list of car configurations to the chosen segments and filter items, then orders it by
 * one per-configuration sort value. transform chains lazy sequence stages (segment filter, then
 * filter-group filter, then sort), and toList runs them once at the end. An empty selection at
 * either filter stage lets every configuration through. The input list is not changed.
 */
package ru.belnolor.rents_long.presentation.search.helper

import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.rents_long_api.domain.entity.search.CarConfiguration

class CarTransformationHelper {

    fun transform(
        carConfigurations: List<CarConfiguration>,
        selectedCarSegmentIds: List<CarSegment.Id>,
        selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>,
        sortOption: SortOption
    ): List<CarConfiguration> {
        return carConfigurations
            .asSequence()
            .filterBySegments(selectedCarSegmentIds)
            .filterByFilters(selectedFilters)
            .sortBy(sortOption)
            .toList()
    }

    private fun Sequence<CarConfiguration>.filterBySegments(selectedCarSegmentIds: List<CarSegment.Id>): Sequence<CarConfiguration> {
        return filter { matchesSegment(selectedCarSegmentIds, it) }
    }

    private fun matchesSegment(
        selectedCarSegmentIds: List<CarSegment.Id>,
        carConfiguration: CarConfiguration
    ): Boolean {
        // With no segment selected there is no restriction, so every configuration passes.
        if (selectedCarSegmentIds.isEmpty()) return true
        return carConfiguration.segmentId in selectedCarSegmentIds
    }

    private fun Sequence<CarConfiguration>.filterByFilters(selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>): Sequence<CarConfiguration> {
        return filter { matchesFilters(selectedFilters, it) }
    }

    // A configuration passes when every selected group shares an item with it
    private fun matchesFilters(
        selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>,
        carConfiguration: CarConfiguration
    ): Boolean {
        // An empty map means no filter is active, so the configuration passes.
        if (selectedFilters.isEmpty()) return true
        // A group the configuration has no values for yields null, which fails the == true check.
        // For example, with {color: [red]} selected, a configuration without color values is
        // dropped, and one with color [blue, red] is kept.
        return selectedFilters
            .map { (groupId, selectedItemIds) ->
                carConfiguration.filterValues[groupId]?.any { itemId ->
                    selectedItemIds.any { it == itemId }
                }
            }
            .all { it == true }
    }

    private fun Sequence<CarConfiguration>.sortBy(sortOption: SortOption): Sequence<CarConfiguration> {
        val sortType = sortOption.sortType
        return when (sortOption.sortOrder) {
            // A configuration with no value for this sort type gives null, which sortedBy puts
            // first and sortedByDescending puts last. Equal values keep their input order.
            SortOption.SortOrder.ASC -> sortedBy { it.sortValue(sortType) }
            SortOption.SortOrder.DESC -> sortedByDescending { it.sortValue(sortType) }
        }
    }

    private fun CarConfiguration.sortValue(sortType: SortOption.SortType): Int? {
        return sortValues[sortType]
    }
}
