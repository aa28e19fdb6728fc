/*
 * Turns a car actions block into list data. Each action is matched to its current state, or to the
 * initial state when the current one is not found, and becomes one row keyed by the action id.
 * Actions with neither state add nothing, so the row list can be shorter than the block list or
 * empty.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.presentation.common.data.CarActionUiData
import ru.belnolor.car.presentation.common.data.CarActionsUiData
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarActionsUiDataMapper {

    fun map(uiBlock: CarActionsUiBlock): CarActionsUiData = CarActionsUiData(
        id = uiBlock.id,
        items = buildList { populateActions(uiBlock, this) }
    )

    private fun populateActions(uiBlock: CarActionsUiBlock, list: MutableList<UiData>) {
        val actions = uiBlock.blocks
        actions.forEach { action ->
            // Falls back to the initial state when the current one is not among the action's states
            val state = action.states.find { it.id == action.stateId }
                ?: action.states.find { it.id == CarAction.StateId.INITIAL }

            state?.let { list.addItem { createActionUiData(action, it) } }
        }
    }

    private fun createActionUiData(
        action: CarAction,
        state: CarAction.State,
    ): CarActionUiData = CarActionUiData(
        id = action.id,
        title = state.title.toCharSequenceString(),
        media = state.media,
        enabled = state.id == CarAction.StateId.INITIAL,
        clickData = ClickData(
            id = action.id,
            payload = action.featureAction ?: action.commonAction
        ),
    )
}
