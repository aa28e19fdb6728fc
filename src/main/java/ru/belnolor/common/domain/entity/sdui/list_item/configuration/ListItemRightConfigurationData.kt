package ru.belnolor.common.domain.entity.sdui.list_item.configuration

import ru.belnolor.common.domain.entity.sdui.ToggleType
import ru.belnolor.common.domain.entity.sdui.common.ControlData
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon

/**
 * Данные для правой части контрола
 */
@Deprecated("")
sealed class ListItemRightConfigurationData {
    /**
     * Данные для 2мя текстами и одной иконкой
     * @param icon данные для иконки
     * @param title первая строка
     * @param subtitle вторая строка
     */
    data class TextIcon(
        val icon: ControlIcon? = null,
        val title: String = "",
        val subtitle: String = ""
    ) : ListItemRightConfigurationData()

    /**
     * Данные для переключателей
     */
    data class Toggle(
        val type: ToggleType,
        val data: ControlData.Toggle
    ) : ListItemRightConfigurationData()
}
