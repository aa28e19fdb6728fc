/*
 * List item that pairs a photo group's data with outer padding. Its id is used as the item key, so
 * two items with equal ids count as the same entry.
 */
package ru.belnolor.design_system.components.photo_preview_group.delegate

import ru.belnolor.design_system.components.photo_preview_group.PhotoPreviewGroupData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class PhotoPreviewGroupUiData(
    val id: String,
    val photoPreviewGroupData: PhotoPreviewGroupData,
    val padding: ComponentPadding,
) : UiData {
    override val itemKey get() = id
}
