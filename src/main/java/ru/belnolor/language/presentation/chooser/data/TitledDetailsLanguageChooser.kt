/*
 * Holds what one language chooser screen shows: a header, the list rows under it, and the action
 * buttons below them.
 */
package ru.belnolor.language.presentation.chooser.data

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class TitledDetailsLanguageChooser(
    val headerBlock: HeaderUiBlock,
    val contentBlocks: List<UiData>,
    val actionsBlocks: List<ActionButtonWidgetUiData>
)
