/*
 * Maps control states to design-system states and flips switch toggles in a list of server-driven
 * blocks. updateBlocks walks top-level list items and the items inside list-item groups and runs
 * each through toggleItem against a switch action id. It returns the rebuilt blocks together with
 * the toggled item's state, and blocks of other types come back as they are.
 */
package ru.belnolor.components.presentation.mapper.sdui

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.util.extensions.orFalse

class ComponentStateUiMapper {
    /**
     * Exhaustive over the four control states, so a new enum entry stops this from compiling.
     */
    fun mapState(state: ControlState) = when (state) {
        ControlState.LOADING -> ComponentState.Loading
        ControlState.DISABLED -> ComponentState.Disabled
        ControlState.NORMAL -> ComponentState.Normal
        ControlState.PRESSED -> ComponentState.Pressed
    }

    fun updateBlocks(uiBlocks: List<UiBlock>, actionId: SwitchActionId): ListUiBlockChanges {
        // Overwritten on every match, so when several items share the action id it holds the last
        // toggled one in list order; it stays null when nothing was toggled.
        var firstToggle: ListItemUiBlockState.UpdatedToggle? = null
        return ListUiBlockChanges(
            uiBlocks = uiBlocks.map { uiBlock ->
                when (uiBlock) {
                    is SduiListItemUiBlock -> {
                        val itemBlock = toggleItem(uiBlock, actionId)
                        if (itemBlock is ListItemUiBlockState.UpdatedToggle) firstToggle = itemBlock
                        itemBlock.uiBlock
                    }

                    is SduiListItemGroupUiBlock -> {
                        // Groups are copied with their items rebuilt, even when none of them
                        // changed.
                        uiBlock.copy(
                            items = uiBlock.items.map { li ->
                                val itemBlock = toggleItem(li, actionId)
                                if (itemBlock is ListItemUiBlockState.UpdatedToggle) firstToggle =
                                    itemBlock
                                itemBlock.uiBlock
                            })
                    }
                    else -> uiBlock
                }
            }, itemUiBlockState = firstToggle
        )
    }

    private fun toggleItem(
        uiBlock: SduiListItemUiBlock, actionId: SwitchActionId
    ): ListItemUiBlockState {
        val rightListData = uiBlock.rightConfigurationData
        val toggleData = (uiBlock.controlUiBlockAction as? ControlUiBlockAction.Toggle)
        val toggleAction = toggleData?.actionId
        val toggle = (rightListData as? ListItemRightConfigurationData.Toggle)?.data
        val isToggleEnabled = toggle?.isEnabled.orFalse()
        // Flips only when the right side is a toggle, the block's action is a Toggle with the same
        // action id, and the toggle is enabled; a null enabled flag counts as off. Example:
        // isSelected false on a matching enabled toggle gives a copy with isSelected true and
        // newValue true.
        return if (toggle != null && toggleAction == actionId && isToggleEnabled) {
            val isSwitched = !(rightListData as ListItemRightConfigurationData.Toggle).data.isSelected
            ListItemUiBlockState.UpdatedToggle(
                uiBlock = uiBlock.copy(
                    rightConfigurationData = rightListData.copy(
                        data = rightListData.data.copy(isSelected = isSwitched)
                    )
                ),
                newValue = isSwitched
            )
        } else {
            // Any failed condition returns the original block unchanged.
            ListItemUiBlockState.NotChanged(uiBlock)
        }
    }
}
