package ru.belnolor.rents_long.ui.search.filter.choice_list

import androidx.compose.runtime.Immutable

/**
 * A choice list sheet: its title, the items (each keyed by what the caller's ChoiceDataMapper
 * turns back into a selection: a region code, a filter item id, a sort option) and whether one
 * or several items may be chosen.
 */
@Immutable
data class FilterChoiceListUiData(
    val title: String,
    val items: List<Item>,
    val configuration: Configuration,
) {

    data class Item(
        val key: Any?,
        val title: String,
    )

    sealed interface Configuration {

        /** One item is chosen; defaultKey is the one a reset goes back to. */
        data class SingleSelection(
            val selectedKey: Any?,
            val defaultKey: Any?,
        ) : Configuration

        data class MultiSelection(
            val selectedItemIds: List<Any?>,
        ) : Configuration
    }
}
