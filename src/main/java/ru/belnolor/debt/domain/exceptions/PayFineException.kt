/*
 * Throwable that carries a nullable message, passed up as its own message, plus a nullable
 * newTransferId.
 */
package ru.belnolor.debt.domain.exceptions

data class PayFineException(
    override val message: String?,
    val newTransferId: String?
) : Throwable(message)
