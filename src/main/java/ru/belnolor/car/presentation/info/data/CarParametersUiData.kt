package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Horizontal row of car parameters with the spaces between them, keyed by uid.
 */
data class CarParametersUiData(
    val uid: String,
    val items: List<UiData>,
) : UiData {
    override val itemKey get() = uid
}
