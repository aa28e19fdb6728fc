package ru.belnolor.sberpay.domain.entity

/**
 * Holds the outcome of a payment flow between screens; Empty means nothing is pending.
 */
sealed class SberPayResultState {
    // Запуска, завершения пополнения или изъятия нет, например, началось пополнение,
    // а потом юзер пошел на другое активити
    object Empty : SberPayResultState()

    // Пополнение или изъятие в процессе
    object InProgress : SberPayResultState()

    // Были привязаны адаптерные источники
    object CardBoundedSuccess : SberPayResultState()

    // Успешное завершение пополнения
    object PaySuccess : SberPayResultState()

    // Завершение пополнения было с ошибкой
    object PayFailure : SberPayResultState()
}
