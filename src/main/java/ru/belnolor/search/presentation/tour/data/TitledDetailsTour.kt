/*
 * Holds one tour sheet's parts: a header, the content rows shown under it, and the action buttons
 * at the bottom.
 */
package ru.belnolor.search.presentation.tour.data

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.util.android.utils.recycler.UiData

public data class TitledDetailsTour(
    val headerBlock: HeaderUiBlock,
    val contentBlocks: List<UiData>,
    val actionsBlocks: List<ActionButtonWidgetUiData>,
)
