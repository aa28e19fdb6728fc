/*
 * Recycler item for one known-damage preview image and its click payload.
 */
package ru.belnolor.review.presentation.review.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewKnownDamagesUiData(
    val previewUrl: String,
    val clickData: ClickData,
) : UiData {
    /**
     * Items with the same preview URL get the same key.
     */
    override val itemKey: String get() = previewUrl
}
