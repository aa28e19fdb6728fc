package ru.belnolor.rents_long.ui.search.filter.choice_list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList

/**
 * Selection held by the choice-list sheet until Apply. A single-selection list starts on its
 * selected key (or the default one) and a tap replaces it; a multi-selection list toggles keys.
 * Reset goes back to the default key, or to nothing for a multi-selection list.
 */
@Stable
internal class FilterChoiceListState(data: FilterChoiceListUiData) {

    val title: String = data.title
    val items: List<FilterChoiceListUiData.Item> = data.items
    val configuration: FilterChoiceListUiData.Configuration = data.configuration

    private val selected = initialSelection().toMutableStateList()

    val selectedIds: List<Any?>
        get() = selected.toList()

    val hasSelection: Boolean
        get() = selected.isNotEmpty()

    fun toggleSelection(key: Any?) {
        when (configuration) {
            is FilterChoiceListUiData.Configuration.SingleSelection -> {
                selected.clear()
                selected.add(key)
            }

            is FilterChoiceListUiData.Configuration.MultiSelection -> {
                if (!selected.remove(key)) selected.add(key)
            }
        }
    }

    fun resetSelection() {
        selected.clear()
        val config = configuration
        if (config is FilterChoiceListUiData.Configuration.SingleSelection && config.defaultKey != null) {
            selected.add(config.defaultKey)
        }
    }

    private fun initialSelection(): List<Any?> = when (val config = configuration) {
        is FilterChoiceListUiData.Configuration.SingleSelection ->
            listOfNotNull(config.selectedKey ?: config.defaultKey)

        is FilterChoiceListUiData.Configuration.MultiSelection -> config.selectedItemIds
    }
}

@Composable
internal fun rememberFilterChoiceListState(data: FilterChoiceListUiData): FilterChoiceListState {
    return remember(data) { FilterChoiceListState(data) }
}
