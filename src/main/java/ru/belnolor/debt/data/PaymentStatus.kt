package ru.belnolor.debt.data

/**
 * Status of payment operation
 */
sealed class PaymentStatus {

    /**
     * Payment operation ended successfully
     */
    object Success : PaymentStatus()

    /**
     * Payment operation failed
     */
    data class Fail(val newTransferId: String?) : PaymentStatus()
}
