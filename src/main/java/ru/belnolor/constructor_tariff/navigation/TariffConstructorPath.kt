/*
 * A sealed set of destinations; the only one, PaymentPeriod, carries the payment period screen's
 * start params.
 */
package ru.belnolor.constructor_tariff.navigation

import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams

/**
 * Where the tariff constructor can lead.
 */
sealed class TariffConstructorPath {

    data class PaymentPeriod(val params: TariffPaymentPeriodStartParams) : TariffConstructorPath()
}
