/*
 * Empty-state item with a title and an image resource id, using the UiData default key.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

data class EmptyContentUiData(
    val title: String,
    val imageId: Int,
) : UiData {
    override val itemKey: Any? get() = super.itemKey
}
