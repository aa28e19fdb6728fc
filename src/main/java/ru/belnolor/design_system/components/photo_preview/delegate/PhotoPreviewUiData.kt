/*
 * Recycler item for a photo preview. PhotoPreviewViewDelegate binds it, applies its padding and
 * forwards clicks as the given ClickData; a null ClickData makes that click do nothing.
 */
package ru.belnolor.design_system.components.photo_preview.delegate

import ru.belnolor.design_system.components.photo_preview.PhotoPreviewData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class PhotoPreviewUiData(
    val id: String,
    val photoPreviewData: PhotoPreviewData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val photoClickData: ClickData? = null,
    val topRightIconClickData: ClickData? = null
) : UiData {
    override val itemKey get() = id
}
