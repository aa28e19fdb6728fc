/*
 * Everything the screen renders in one snapshot: the active source row, the block list, the
 * placeholder message and whether the loader is shown.
 */
package ru.belnolor.demo_modules.presentation

import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class DemoModulesViewState(
    val sourceItem: OldListItemUiData,
    val uiData: List<UiData>,
    val placeholder: String,
    val loader: Boolean
)
