/*
 * Registers one shared interactor instance under both the publisher and the observer types. Both
 * sides work on the same flow, so what is published reaches observers.
 */
package ru.belnolor.constructor_tariff_payment_period.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.constructor_tariff_payment_period.data.interactor.TariffPaymentPeriodInteractor
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodObserver
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodPublisher

/**
 * Модуль API фичи выбора периода оплаты тарифа
 */
object TariffPaymentPeriodFeatureApiModule {

    fun createModule(): Module = module {
        single {
            // The extra buffer of Int.MAX_VALUE lets emissions be buffered rather than suspend on
            // slow collectors; with no replay, only subscribers active at emission receive a
            // value.
            TariffPaymentPeriodInteractor(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE))
        } binds arrayOf(
            TariffPaymentPeriodPublisher::class,
            TariffPaymentPeriodObserver::class
        )
    }
}
