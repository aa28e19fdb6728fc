/*
 * Turns a legacy space block into SpaceUiData by matching its size to one of four dimension
 * resources and resolving that resource to pixels through the injected ResourceManager.
 */
package ru.belnolor.components.presentation.mapper.item

import ru.belnolor.common.domain.entity.SpaceLegacyUiBlock
import ru.belnolor.common.domain.exceptions.UnknownItemException
import ru.belnolor.components.R
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.domain.ResourceManager

class SpaceBlockUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    fun mapToSpaceUiData(block: SpaceLegacyUiBlock): SpaceUiData {
        // The pixel size stored in color comes from getDimensionPixelSize; any size other than the
        // four listed throws UnknownItemException carrying that size, so a new size needs its own
        // branch here.
        val color = when (block.size) {
            is SpaceLegacyUiBlock.Size.Size5 -> R.dimen.m
            is SpaceLegacyUiBlock.Size.Size10 -> R.dimen.i
            is SpaceLegacyUiBlock.Size.Size15 -> R.dimen.j
            is SpaceLegacyUiBlock.Size.Size20 -> R.dimen.k
            else -> throw UnknownItemException(block.size)
        }.let { resourceManager.getDimensionPixelSize(it) }

        return SpaceUiData(color)
    }
}
