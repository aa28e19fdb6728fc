/*
 * List item for the loading or error state; loader tells them apart.
 */
package ru.belnolor.review.presentation.damages.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class ReviewDamagesLoadUiData(
    val id: String,
    val loader: Boolean
) : UiData {

    override val itemKey get() = id

}
