package ru.belnolor.rent.domain.entity.block.car_actions

import ru.belnolor.common.domain.entity.UiBlock

/**
 * A block that holds other UiBlocks, so it can nest to any depth.
 */
data class CarActionsUiBlock(
    override val id: String,
    val blocks: List<UiBlock>
) : UiBlock(id)
