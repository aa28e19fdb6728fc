package ru.belnolor.debt.navigation

import java.io.Serializable

/**
 * Start of the debts flow: the host opens the unpaid-debts sheet or goes straight to payment.
 * Serializable so it can travel in an Intent or Bundle; every Destination must stay Serializable.
 */
data class DebtsStartParams(
    val destination: Destination,
) : Serializable {

    sealed class Destination : Serializable {

        data class UnpaidDetails(val params: DebtsUnpdaidStartParams) : Destination()

        data class Pay(val params: PayStartParams) : Destination()
    }
}
