package ru.belnolor.deli_ui_kit.button

/**
 * Определяет правила растяжения кнопки
 */
sealed class ActionButtonWidthMode {
    /** Заполняет все доступное пространство до краев родителя */
    object Full : ActionButtonWidthMode()

    /** Предоставляет минимально возможную ширину */
    object Wrap : ActionButtonWidthMode()

    /** Задает точную ширину */
    data class Exact(val width: Int) : ActionButtonWidthMode()

    /** Кнопка как минимум имеет определенную ширину */
    data class NotLessThan(val width: Int) : ActionButtonWidthMode()
}
