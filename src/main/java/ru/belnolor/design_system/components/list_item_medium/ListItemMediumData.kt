package ru.belnolor.design_system.components.list_item_medium

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

/**
 * Данные для [ListItemMedium]
 * @property style общий стиль итема
 * @property title обязательный текст второго ряда
 * @property subtitle опциональный текст первого ряда
 * @property icon опциональная иконка
 */
data class ListItemMediumData(
    var style: ListItemMediumStyle,
    var title: ComponentText,
    var subtitle: ComponentText?,
    var icon: ComponentIcon.Image?,
)
