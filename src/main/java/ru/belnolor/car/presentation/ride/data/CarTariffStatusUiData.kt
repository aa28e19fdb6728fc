/*
 * List item that nests UiData items over a background and uses its id as the item key.
 */
package ru.belnolor.car.presentation.ride.data

import ru.belnolor.util.android.utils.recycler.UiData

data class CarTariffStatusUiData(
        val id: String,
        val backgroundId: Int,
        val uiItems: List<UiData>
) : UiData {
    override val itemKey get() = id
}
