/*
 * Builds the feature's Koin module and registers the view model, whose start parameters come from
 * the given function.
 */
package ru.belnolor.constructor_tariff_payment_period.di

import org.koin.dsl.module
import ru.belnolor.constructor_tariff_payment_period.di.dependencies.PresentationDependencies
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams

/**
 * Модуль фичи выбора периода оплаты тарифа
 */
object TariffPaymentPeriodFeatureModule {

    /**
     * params is called each time a view model is created, not when the module is built.
     */
    fun createModule(params: () -> TariffPaymentPeriodStartParams) = module {
        PresentationDependencies.defineViewModel(this, params)
    }
}
