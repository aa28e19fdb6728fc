/*
 * Maps control states to design-system states. Given a triggered action id, it also rebuilds a
 * list of UI blocks with the matching switch flipped. mapBlocks walks the top-level blocks and
 * goes one level down into groups, sending each list item through mapBlockState. Other block kinds
 * pass through untouched. The new list is returned in ListUiBlockChanges together with the last
 * switch that changed.
 */
package ru.belnolor.components.presentation.mapper.delikit_optimized

import ru.belnolor.common.domain.entity.ControlUiBlockAction
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlState
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.ListItemOptimizedGroupUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.ListItemOptimizedUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.presentation.mapper.delikit_optimized.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.delikit_optimized.list_item.ListUiBlockChanges
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.util.extensions.orFalse

class ComponentStateUiMapper {
    /**
     * Returns UpdatedSwitch with a copied block whose isOn is inverted, or else NotChanged with
     * the original block. For example, an enabled switch with isOn = true and a matching actionId
     * yields isOn = false.
     */
    private fun mapBlockState(uiBlock: ListItemOptimizedUiBlock, actionId: String?): ListItemUiBlockState {
        val listBlockAction = (uiBlock.controlUiBlockAction as? ControlUiBlockAction.Switch)?.actionId
        val switchData = (uiBlock.rightConfigurationData as? ListItemRightConfigurationData.Switch)?.data
        // A block with no Switch action never matches, even for a null actionId; a matching block
        // only changes when it also holds enabled switch data.
        return if (listBlockAction != null && listBlockAction == actionId && switchData != null && switchData.isEnabled) {
            // toggle the switch that matches the triggered action
            val switch = uiBlock.rightConfigurationData as ListItemRightConfigurationData.Switch
            val newSwitchData = switch.data.copy(isOn = !switch.data.isOn)
            ListItemUiBlockState.UpdatedSwitch(uiBlock.copy(rightConfigurationData = switch.copy(data = newSwitchData)), newSwitchData.isOn)
        } else {
            ListItemUiBlockState.NotChanged(uiBlock)
        }
    }


    /**
     * One-to-one mapping written as an exhaustive when expression, so a new ControlState value
     * stops this from compiling until it is handled.
     */
    fun mapState(state: ControlState): ComponentState {
        return when (state) {
            ControlState.Disabled -> ComponentState.Disabled
            ControlState.Loading -> ComponentState.Loading
            ControlState.Normal -> ComponentState.Normal
            ControlState.Pressed -> ComponentState.Pressed
        }
    }

    fun mapBlocks(uiBlocks: List<UiBlock>, actionId: String?): ListUiBlockChanges {
        // If several blocks share the matching action id, each of them is toggled, but only the
        // last one visited is kept here.
        var switchUiBlock: ListItemUiBlockState.UpdatedSwitch? = null
        val blocks: List<UiBlock> = uiBlocks.map { block ->
            when (block) {
                is ListItemOptimizedGroupUiBlock -> block.copy(
                    items = block.items.map {
                        // Group items are visited in list order, so a match inside a group is
                        // recorded just like a top-level match.
                        val mapped = mapBlockState(it, actionId)
                        if (mapped is ListItemUiBlockState.UpdatedSwitch) {
                            switchUiBlock = mapped
                        }
                        return@map mapped.uiBlock
                    }
                )

                is ListItemOptimizedUiBlock -> {
                    val mapped = mapBlockState(block, actionId)
                    if (mapped is ListItemUiBlockState.UpdatedSwitch) {
                        switchUiBlock = mapped
                    }
                    return@map mapped.uiBlock
                }

                else -> block
            }
        }
        // switchUiBlock stays null when no enabled switch matched actionId; the returned block
        // list is a new list even in that case.
        return ListUiBlockChanges(blocks, switchUiBlock)
    }
}
