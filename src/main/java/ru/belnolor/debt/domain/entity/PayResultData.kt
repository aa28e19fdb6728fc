/*
 * Outcome of a payment, reduced to whether unpaid debts remain.
 */
package ru.belnolor.debt.domain.entity

data class PayResultData(
    val hasUnpaid: Boolean
)
