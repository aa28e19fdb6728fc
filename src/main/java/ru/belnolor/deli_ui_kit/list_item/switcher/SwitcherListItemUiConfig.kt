package ru.belnolor.deli_ui_kit.list_item.switcher

import android.content.res.ColorStateList

/**
 * Конфигурация цветов [ru.belnolor.deli_ui_kit.list_item.switcher.SwitcherListItem]
 *
 * @property thumbColor цвет индикатора
 * @property trackColor цвет фона индикатора
 */
data class SwitcherListItemUiConfig(
    val thumbColor: ColorStateList?,
    val trackColor: ColorStateList?,
)
