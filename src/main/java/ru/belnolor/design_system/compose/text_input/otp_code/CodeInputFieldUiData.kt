package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.runtime.Immutable

/**
 * Неизменяемые данные, представляющие состояние и представление одной ячейки
 * для ввода цифры кода подтверждения.
 *
 * Этот класс используется для управления состоянием каждой отдельной цифры
 * в поле ввода кода подтверждения.
 *
 * @param index Индекс текущей ячейки в группе (от 0 до [CodeInputUiData.length] - 1).
 * @param state Текущее состояние этой конкретной ячейки ввода (например, "В фокусе", "Заполнено", "Ошибка", "Заблокировано")
 *  в виде [CodeInputFieldState].
 * @param placeHolder Подсказка, отображаемая внутри ячейки.
 * @param value Символ, отображаемый в этой ячейке, или `null`, если ячейка пуста.
 */
@Immutable
internal data class CodeInputFieldUiData(
    val index: Int,
    val state: CodeInputFieldState,
    val placeHolder: String,
    val value: Char?,
)
