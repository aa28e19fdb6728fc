/*
 * Describes what the filter screen renders: its pages, the action label and whether saving is
 * enabled.
 */
package ru.belnolor.search.presentation.filter

import ru.belnolor.search.presentation.filter.data.FilterPageUiData

data class FilterViewState(
    val pagesUiItems: List<FilterPageUiData>,
    val action: String,
    val saveEnabled: Boolean,
)
