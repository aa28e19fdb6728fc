/*
 * Recycler item that wraps another button UiData with side padding and is keyed by id.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

data class ActionButtonWidgetUiData(
    val id: String,
    val buttonData: UiData,
    val sidePadding: Int,
) : UiData {
    override val itemKey: String get() = id
}
