/*
 * Declares one method that takes a single DebtsDialogState and returns nothing.
 */
package ru.belnolor.debt.domain.interactor

import ru.belnolor.debt.domain.entity.DebtsDialogState

interface DebtsDialogStatePublisher {

    fun publish(state: DebtsDialogState)
}
