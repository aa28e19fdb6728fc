package ru.belnolor.deli_ui_kit.list_item.icon

import android.content.res.ColorStateList

/**
 * Конфигурация цветов и стилей заголовков
 *
 * @property titleColor цвет заголовка
 * @property subTitleColor цвет подзаголовка
 * @property titleStyle стиль заголовка
 * @property subTitleStyle стиль подзаголовка
 */
data class IconListItemUiConfig(
    val titleColor: ColorStateList?,
    val subTitleColor: ColorStateList?,
    val titleStyle: Int?,
    val subTitleStyle: Int?,
)
