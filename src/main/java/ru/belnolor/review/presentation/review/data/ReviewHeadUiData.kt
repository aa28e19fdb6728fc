/*
 * Describes the review list's header item, with car model and number, an optional logo image and
 * toolbar data.
 */
package ru.belnolor.review.presentation.review.data

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewHeadUiData(
    val carModel: String,
    val headerLogoUrl: ComponentIcon.Image?,
    val carNumber: String,
    val toolbarUiData: ToolbarUiData,
) : UiData {

    /**
     * A constant key, shared by every instance.
     */
    override val itemKey get() = "review_head"

    private companion object
}
