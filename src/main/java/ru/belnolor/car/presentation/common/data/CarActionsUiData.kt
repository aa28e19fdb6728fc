package ru.belnolor.car.presentation.common.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The car actions block of the rent card: its block id and the action items, in the block's order.
 */
data class CarActionsUiData(
    val id: String,
    val items: List<UiData>,
) : UiData {
    override val itemKey get() = id
}
