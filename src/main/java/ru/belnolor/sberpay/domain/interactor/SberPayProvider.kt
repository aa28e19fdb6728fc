package ru.belnolor.sberpay.domain.interactor

/**
 * Class to check is SberPay application exists and ready for payment. And configurates SberPay SDK.
 */
interface SberPayProvider {
    /**
     * Returns false when the SDK is unavailable or not yet initialized.
     */
    suspend fun isReadyForPay(): Boolean
    fun initialize()
}
