/*
 * Flattens a list of UI blocks into one list of items. Car action blocks go through their own
 * mapper, and other blocks go through the common mapper, which may give several items. Dividers
 * are placed between blocks and a bottom space after the last one.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class CarRentModulesUiDataMapper(
    private val carActionsUiDataMapper: CarActionsUiDataMapper,
    private val commonUiBlockMapper: CommonUiBlockMapper
) {
    fun mapModules(modules: List<UiBlock>, bottomSpace: Int): List<UiData> = buildList {
        for ((index, block) in modules.withIndex()) {
            when (block) {
                is CarActionsUiBlock -> {
                    addItem { carActionsUiDataMapper.map(block) }
                }
                else -> {
                    addItems { commonUiBlockMapper.mapBlock(block) }
                }
            }
            // With blocks A, B and C the result is A, a divider, B, a divider, C, then a space of
            // space6 plus bottomSpace. An empty module list gives an empty list.
            if (index == modules.lastIndex) {
                addItem { SpaceUiData(Spaces.space6 + bottomSpace) }
            } else if (last() !is ThinDividerUiData) {
                addItem { ThinDividerUiData(Spaces.space20) }
            }
        }
    }
}
