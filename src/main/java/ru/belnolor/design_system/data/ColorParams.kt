package ru.belnolor.design_system.data

import androidx.compose.runtime.Immutable

/**
 * Параметры цветов для отрисовки иконки
 *
 * @param default Цвет иконки по умолчанию
 * @param disabled Цвет иконки в заблокированном состоянии
 * @param selected Цвет выбранной иконки
 * @param checked Цвет иконки в отмеченном состоянии
 * @param pressedDefault Цвет иконки по умолчанию при нажатии
 * @param pressedSelected Цвет выбранной иконки при нажатии
 * @param loading Цвет индикатора загрузки
 */
@Immutable
data class ColorParams(
    val default: Int,
    val disabled: Int = default,
    val selected: Int = default,
    val checked: Int = default,
    val pressedDefault: Int = default,
    val pressedSelected: Int = selected,
    val loading: Int = default,
)
