/*
 * Recycler item for a titled check row whose click data defaults to one built from its id.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class CheckItemUiData(
    val id: String,
    val title: String,
    val checked: Boolean,
    val clickData: ClickData = ClickData(id),
) : UiData {
    /**
     * The key depends on id alone, so toggling checked keeps the same key.
     */
    override val itemKey: String get() = id
}
