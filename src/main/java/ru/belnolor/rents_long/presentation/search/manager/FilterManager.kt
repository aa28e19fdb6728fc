/*
 * Keeps the user's selected car segments and filter items, and publishes an immutable snapshot of
 * them through a StateFlow after each change. Every public mutator edits the private list or map
 * and then calls publish, which copies both into a new Data. Selected filter items are checked
 * against the filters from initial data, which are indexed by group id. A segment preselected in
 * initial data is applied during construction.
 */
package ru.belnolor.rents_long.presentation.search.manager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

class FilterManager(private val initialData: InitialData) {

    private val filtersByGroupId = indexFilters()
    private val selectedCarSegmentIds = mutableListOf<CarSegment.Id>()
    private val selectedFilters = mutableMapOf<Filter.GroupId, List<Filter.Item.ItemId>>()

    /**
     * The first snapshot reads the collections declared above, so they must be initialized before
     * this line. The init block below then publishes again if a segment was preselected.
     */
    private val state = MutableStateFlow(createData())
    private val stateFlow = state.asStateFlow()

    init {
        when (val selectedCarFilter = initialData.selectedCarFilter) {
            is CarFilter.Segment -> selectCarSegments(listOf(selectedCarFilter.id))
            else -> Unit
        }
    }

    val currentData: Data
        get() = state.value

    val dataFlow: StateFlow<Data>
        get() = stateFlow

    fun selectCarSegments(carSegmentIds: List<CarSegment.Id>) {
        setCarSegments(carSegmentIds)
        publish()
    }

    fun selectFilterGroup(filterGroup: FilterGroup) {
        applyFilterGroup(filterGroup)
        publish()
    }

    /**
     * Segments are replaced outright, but filter groups missing from the list keep their current
     * selection. Each listed group overwrites or drops only its own entry. Subscribers see a
     * single update for the whole batch.
     */
    fun replaceSelection(carSegmentIds: List<CarSegment.Id>, filterGroups: List<FilterGroup>) {
        setCarSegments(carSegmentIds)
        filterGroups.forEach(::applyFilterGroup)
        publish()
    }

    fun removeFilterGroup(filterGroupId: Int) {
        selectedFilters.remove(Filter.GroupId(filterGroupId))
        publish()
    }

    fun clearCarSegments() {
        selectedCarSegmentIds.clear()
        publish()
    }

    private fun indexFilters(): Map<Filter.GroupId, Filter> {
        return initialData.allFilters.associateBy { it.groupId }
    }

    private fun setCarSegments(carSegmentIds: List<CarSegment.Id>) {
        selectedCarSegmentIds.clear()
        selectedCarSegmentIds += carSegmentIds
    }

    private fun applyFilterGroup(filterGroup: FilterGroup) {
        val filterGroupId = filterGroup.id
        // Only ids that exist among the known filter's items are kept, in that filter's item
        // order. For example, a selection of [3, 99] against items [1, 2, 3] keeps [3].
        val items = filtersByGroupId[filterGroupId]
            ?.items
            ?.filter { it.itemId in filterGroup.selectedIds }
            ?.map { it.itemId }

        // An unknown group or a selection with no matching ids removes the entry, so an empty list
        // is never stored.
        if (items.isNullOrEmpty()) {
            selectedFilters.remove(filterGroupId)
        } else {
            selectedFilters[filterGroupId] = items
        }
    }

    private fun publish() {
        state.value = createData()
    }

    /**
     * The copies mean that later changes to the manager's collections don't alter a Data already
     * handed to subscribers.
     */
    private fun createData(): Data {
        return Data(
            selectedCarSegmentIds = selectedCarSegmentIds.toList(),
            selectedFilters = selectedFilters.toMap()
        )
    }

    data class InitialData(
        val allCarSegments: List<CarSegment.Id>,
        val allFilters: List<Filter>,
        val selectedCarFilter: CarFilter
    )

    data class Data(
        val selectedCarSegmentIds: List<CarSegment.Id>,
        val selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>,
    )
}
