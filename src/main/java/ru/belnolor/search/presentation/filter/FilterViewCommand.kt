package ru.belnolor.search.presentation.filter

import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * One-shot commands for the filter screen, delivered through a single live event.
 */
sealed class FilterViewCommand {

    /**
     * Index into the car class keys of the current filter models.
     */
    data class SelectPage(val index: Int) : FilterViewCommand()

    object Close : FilterViewCommand()

    data class ShowDialog(
        val uiData: List<FilterModelUiData>,
        val clickAction: (ClickData) -> Unit,
    ) : FilterViewCommand()
}
