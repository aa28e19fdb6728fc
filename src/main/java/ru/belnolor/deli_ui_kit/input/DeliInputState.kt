package ru.belnolor.deli_ui_kit.input

/**
 * @param focus вьюшка в фокусе
 * @param error состояние ошибки
 * @param loading отображается крутяшка вместо clearAction
 */
data class DeliInputState(
    val focus: Boolean,
    val error: Boolean,
    val loading: Boolean
)
