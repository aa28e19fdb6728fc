package ru.belnolor.design_system.data

import androidx.compose.runtime.Immutable

/**
 * Параметры цветов для отрисовки иконки
 *
 * @param defaultColor Цвет иконки по умолчанию
 * @param disabledColor Цвет иконки в заблокированном состоянии
 * @param selectedColor Цвет выбранной иконки
 * @param checkedColor Цвет иконки в отмеченном состоянии
 * @param pressedDefaultColor Цвет иконки по умолчанию при нажатии
 * @param pressedSelectedColor Цвет выбранной иконки при нажатии
 * @param loadingColor Цвет индикатора загрузки
 */
@Immutable
data class ColorParams(
    val defaultColor: Int,
    val disabledColor: Int = defaultColor,
    val selectedColor: Int = defaultColor,
    val checkedColor: Int = defaultColor,
    val pressedDefaultColor: Int = defaultColor,
    val pressedSelectedColor: Int = selectedColor,
    val loadingColor: Int = defaultColor,
)
