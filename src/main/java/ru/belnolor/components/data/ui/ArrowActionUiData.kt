/*
 * Recycler item for a titled arrow action, capitalised by default, with click data built from its
 * id unless given.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ArrowActionUiData(
    val id: String,
    val title: String,
    val allCaps: Boolean = true,
    val clickData: ClickData = ClickData(id),
) : UiData {
    override val itemKey: String get() = id
}
