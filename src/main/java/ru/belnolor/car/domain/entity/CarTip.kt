/*
 * Describes one car tip for display: title, priority, optional icon, colors and action.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.common.domain.entity.Background
import ru.belnolor.common.domain.entity.UiBlockAction

data class CarTip(
    val id: String,
    val priority: Int,
    val title: String,
    val iconUrl: String?,
    val arrowColor: Int?,
    val background: Background?,
    val action: UiBlockAction?,
    val type: String?,
    val iconWidth: Int?
) {

    /**
     * Case-sensitive match: only "chip" gives true, so a null type or "Chip" gives false.
     */
    val isChip: Boolean
        get() = type == "chip"

    companion object
}
