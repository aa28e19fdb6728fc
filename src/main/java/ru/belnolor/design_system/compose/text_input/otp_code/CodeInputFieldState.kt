package ru.belnolor.design_system.compose.text_input.otp_code

/**
 * Представляет состояние каждой отдельной ячейки ввода для кода подтверждения.
 */
internal sealed interface CodeInputFieldState {
    /** Стандартное состояние поля, ожидающее ввода. */
    data object Default : CodeInputFieldState

    /** Состояние, когда все поля кода заполнены и код проверяется (показывается индикатор загрузки). */
    data object Loading : CodeInputFieldState

    /** Состояние, когда поле ввода, в которое в данный момент вводится символ. */
    data object InProgress : CodeInputFieldState

    /** Состояние, когда все поля кода заполнены и введённый код неверен. */
    data object Error : CodeInputFieldState

    /** Состояние, когда поле заполнено одним символом, и ввод для этой группы завершён. */
    data object Filled : CodeInputFieldState

    /** Состояние, когда всё поле блокировано для ввода. */
    data object Disabled : CodeInputFieldState
}
