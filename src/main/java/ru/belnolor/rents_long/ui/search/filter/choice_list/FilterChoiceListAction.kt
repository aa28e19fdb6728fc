package ru.belnolor.rents_long.ui.search.filter.choice_list

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction

/**
 * A tap on a row of the choice list; key is the row's FilterChoiceListUiData.Item.key.
 */
@Immutable
internal sealed interface FilterChoiceListAction : UiAction {
    data class Select(
        val key: Any?,
    ) : FilterChoiceListAction
}
