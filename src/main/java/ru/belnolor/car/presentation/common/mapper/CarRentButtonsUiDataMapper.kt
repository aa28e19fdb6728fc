/*
 * Maps each action button block, in order, through the shared action button mapper and wraps the
 * results with the given offset.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.presentation.common.data.CarRentButtonsUiData
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.util.android.utils.recycler.ClickData

class CarRentButtonsUiDataMapper(
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper
) {

    fun mapButtons(
        buttonBlocks: List<ActionButtonUiBlock>,
        offset: Float,
        enabled: Boolean
    ) = CarRentButtonsUiData(
        offset = offset,
        uiData = buttonBlocks.map { uiBlock ->
            actionButtonUiBlockMapper.mapWidget(uiBlock, 0, ClickData(uiBlock.id, uiBlock.action), enabled = enabled)
        }
    )
}
