/*
 * Links the tariff constructor to the payment-period screen. The constructor's builder contract is
 * met by passing TariffPaymentPeriodStartParams to TariffPaymentPeriodFragment.newInstance, which
 * gives a new fragment on each call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.constructor_tariff.navigation.builder.TariffPaymentPeriodFromConstructorBuilder
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams
import ru.belnolor.constructor_tariff_payment_period.ui.TariffPaymentPeriodFragment

class TariffPaymentPeriodFragmentBuilder : TariffPaymentPeriodFromConstructorBuilder {
    override fun createFragment(params: TariffPaymentPeriodStartParams): Fragment =
        TariffPaymentPeriodFragment.newInstance(params)
}
