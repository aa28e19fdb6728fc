/*
 * One-shot instructions from the filter view model to its screen: switch to a page by index,
 * close, or show a dialog built from list items with a click callback.
 */
package ru.belnolor.search.presentation.filter

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class FilterViewCommand {

    data class SelectPage(val index: Int) : FilterViewCommand()

    object Close : FilterViewCommand()

    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit,
    ) : FilterViewCommand()
}
