/*
 * Tracks the selected sort option, which starts at the first option in initial data and can be
 * reset to it. Every change publishes the selected and the default option together as a Data
 * through a StateFlow.
 */
package ru.belnolor.rents_long.presentation.search.manager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

class SortManager(initialData: InitialData) {

    /**
     * first() throws on an empty list, so at least one sort option must be supplied.
     */
    private val defaultSortOption = initialData.sortOptions.first()
    private var selectedSortOption = defaultSortOption

    private val state = MutableStateFlow(createData())
    private val stateFlow = state.asStateFlow()

    val currentData: Data
        get() = state.value

    val dataFlow: StateFlow<Data>
        get() = stateFlow

    fun selectSortOption(sortOption: SortOption) {
        selectedSortOption = sortOption
        publish()
    }

    fun resetSortOption() {
        selectedSortOption = defaultSortOption
        publish()
    }

    private fun publish() {
        // StateFlow skips a value equal to the current one. Since Data is a data class, selecting
        // the option that is already selected notifies no collector.
        state.update { createData() }
    }

    private fun createData(): Data {
        return Data(
            selectedSortOption = selectedSortOption,
            defaultSortOption = defaultSortOption,
        )
    }

    data class InitialData(val sortOptions: List<SortOption>)

    data class Data(
        val selectedSortOption: SortOption,
        val defaultSortOption: SortOption,
    )
}
