package ru.belnolor.search.presentation.filter

/**
 * Holds the rendered pages, the select-all or reset label, and whether saving is allowed.
 */
data class FilterViewState(
    val pagesUiItems: List<FilterPageUiItem>,
    val action: String,
    val saveEnabled: Boolean,
)
