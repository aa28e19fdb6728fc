/*
 * Declares a source that supplies payment period values as a stream of strings.
 */
package ru.belnolor.constructor_tariff_payment_period.domain.interactor

import kotlinx.coroutines.flow.Flow

interface TariffPaymentPeriodObserver {

    fun observe(): Flow<String>
}
