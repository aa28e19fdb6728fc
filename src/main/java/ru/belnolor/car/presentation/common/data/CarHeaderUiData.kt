/*
 * Carries a recycler header item, keyed by its id, that wraps toolbar data.
 */
package ru.belnolor.car.presentation.common.data

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class CarHeaderUiData(
    val id: String,
    val toolbar: ToolbarUiData,
) : UiData {

    override val itemKey: String get() = id
}
