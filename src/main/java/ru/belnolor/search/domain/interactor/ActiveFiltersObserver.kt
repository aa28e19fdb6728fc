package ru.belnolor.search.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.search.domain.entity.FilterModels
import ru.belnolor.search.domain.entity.Option
import ru.belnolor.search.domain.entity.OptionClass

interface ActiveFiltersObserver {

    /**
     * Emits the full list of active options on every change.
     */
    fun observeActiveFilters(): Flow<List<Option>>

    fun getSelectedOptions(): List<Option>

    fun getSelectedClasses(): List<OptionClass>

    /**
     * A null value can be emitted, so collectors must handle it.
     */
    fun observeSelectedModels(): Flow<FilterModels?>

    /**
     * A null count can be emitted, so consumers must handle it.
     */
    fun observeUserChoiceCount(): Flow<Int?>
}
