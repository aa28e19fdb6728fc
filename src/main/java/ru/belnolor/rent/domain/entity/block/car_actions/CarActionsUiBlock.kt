package ru.belnolor.rent.domain.entity.block.car_actions

import ru.belnolor.common.domain.entity.UiBlock

/**
 * A block that holds the car actions of the rent screen, in the order the server sends them.
 */
data class CarActionsUiBlock(
    override val id: String,
    val blocks: List<CarAction>
) : UiBlock(id)
