/*
 * Describes a list item for adding a damage photo, with width and height modes, an optional title,
 * torch and blurry-preview flags, and click data.
 */
package ru.belnolor.review.presentation.review.data

import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("will be removed when the new inspection screen will be used")
data class ReviewAddPhotoDamageUiData(
    val width: ComponentWidthMode,
    val height: ComponentHeightMode,
    val title: ComponentText?,
    val isTorchEnabled: Boolean,
    val isBlurryPreview: Boolean,
    val clickData: ClickData,
) : UiData {
    /**
     * The key comes from clickData's dataId, so two items with the same dataId share a key.
     */
    override val itemKey: String get() = clickData.dataId
}
