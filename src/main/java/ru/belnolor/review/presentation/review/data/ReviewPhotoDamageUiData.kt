/*
 * Describes one damage photo in the review list, with its image URL, click data and an optional
 * delete chip.
 */
package ru.belnolor.review.presentation.review.data

import ru.belnolor.design_system.components.chip_24.delegate.Chip24UiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewPhotoDamageUiData(
    val id: String,
    val imageUrl: String,
    val itemClickData: ClickData,
    val deleteActionData: Chip24UiData?,
) : UiData {
    /**
     * The list key is id.
     */
    override val itemKey: String get() = id
}
