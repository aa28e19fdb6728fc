package ru.belnolor.constructor_tariff.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams

/**
 * Способ создания фрагмента "Выбора периода оплаты".
 */
interface TariffPaymentPeriodFromConstructorBuilder {

    /**
     * Создание фрагмента для выбора периода оплаты тарифа.
     */
    fun createFragment(params: TariffPaymentPeriodStartParams): Fragment
}
