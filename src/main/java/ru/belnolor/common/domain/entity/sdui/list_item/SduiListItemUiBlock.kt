package ru.belnolor.common.domain.entity.sdui.list_item

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.common.ControlColors
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData

/**
 * UI блок элемента списка с произвольным набором данных
 * @param id ID блока
 * @param size Размер элемента списка
 * @param state Состояние контрола
 * @param backgroundColors Набор цветов заднего фона
 * @param dividerColors Набор цветов разделителя
 */
@Deprecated("")
data class SduiListItemUiBlock(
    override val id: String = "",
    val size: SizeListItemUiBlock = SizeListItemUiBlock.Big,
    val style: StyleListItemUiBlock = StyleListItemUiBlock.Main,
    val state: ControlState = ControlState.NORMAL,
    val leftIcon: ControlIcon?,
    val leftConfigurationData: ListItemLeftConfigurationData?,
    val rightConfigurationData: ListItemRightConfigurationData?,
    val backgroundColors: List<ControlColors> = emptyList(),
    val dividerColors: List<ControlColors> = emptyList(),
    val controlUiBlockAction: ControlUiBlockAction?
) : UiBlock(id = id)
