/*
 * Declares a single entry point that accepts a payment period parameter string.
 */
package ru.belnolor.constructor_tariff_payment_period.domain.interactor

interface TariffPaymentPeriodPublisher {

    fun publish(params: String)
}
