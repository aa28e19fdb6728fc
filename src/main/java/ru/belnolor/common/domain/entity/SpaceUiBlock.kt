package ru.belnolor.common.domain.entity

/**
 * Vertical space of the given height in pixels.
 */
data class SpaceUiBlock(
    val height: Int,
) : UiBlock("space_$height")
