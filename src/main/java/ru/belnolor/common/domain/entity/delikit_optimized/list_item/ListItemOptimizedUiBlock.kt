/*
 * Describes one list item. Size, style and state have defaults (Big, Main, Normal). The left icon,
 * the left and right configuration and the action are nullable. The background and divider color
 * lists must always be passed. Each color entry is tied to a ControlState, the same type as state.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.list_item

import ru.belnolor.common.domain.entity.ControlUiBlockAction
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlColorsData
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlData
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlState
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemRightConfigurationData

data class ListItemOptimizedUiBlock(
    override val id: String = "",
    val size: SizeListItemUiBlock = SizeListItemUiBlock.Big,
    val style: StyleListItemUiBlock = StyleListItemUiBlock.Main,
    val state: ControlState = ControlState.Normal,
    val leftIcon: ControlData.Icon?,
    val leftConfigurationData: ListItemLeftConfigurationData?,
    val rightConfigurationData: ListItemRightConfigurationData?,
    val backgroundColors: List<ControlColorsData>,
    val dividerColors: List<ControlColorsData>,
    val controlUiBlockAction: ControlUiBlockAction?
) : UiBlock(id)
