/*
 * Connects a publisher and an observer of payment-period strings through one injected
 * MutableSharedFlow. Strings passed to publish reach whoever collects observe().
 */
package ru.belnolor.constructor_tariff_payment_period.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodObserver
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodPublisher

class TariffPaymentPeriodInteractor(
    private val sharedFlow: MutableSharedFlow<String>,
) : TariffPaymentPeriodPublisher, TariffPaymentPeriodObserver {

    /**
     * Returns the same mutable flow typed as Flow, so every observer collects the one stream.
     */
    override fun observe(): Flow<String> {
        return sharedFlow
    }

    override fun publish(params: String) {
        // tryEmit never suspends, and its Boolean result is ignored. Whether a value is kept
        // depends on the flow's replay, buffer and overflow settings.
        sharedFlow.tryEmit(params)
    }
}
