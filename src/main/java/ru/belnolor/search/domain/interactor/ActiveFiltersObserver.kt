package ru.belnolor.search.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.search.domain.entity.Filter

interface ActiveFiltersObserver {

    /**
     * Emits the full list of active options on every change.
     */
    fun observeActiveFilters(): Flow<List<Filter>>

    fun getSelectedOptions(): List<String>

    fun getSelectedClasses(): List<Filter>

    /**
     * Emits the saved model ids.
     */
    fun observeSelectedModels(): Flow<List<String>>

    /**
     * Emits the filters on every choice the user makes; a reset is not counted.
     */
    fun observeUserChoiceCount(): Flow<List<Filter>>
}
