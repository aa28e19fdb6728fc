/*
 * Turns tariff constructor paths into fragment changes on the host. The payment period path builds
 * its fragment from the path's own params through the injected builder and then replaces the
 * current fragment with it.
 */
package ru.belnolor.constructor_tariff.navigation

import ru.belnolor.constructor_tariff.navigation.builder.TariffPaymentPeriodFromConstructorBuilder
import ru.belnolor.core.ui.FragmentHost

/**
 * Router для конструктора тарифа.
 */
class TariffConstructorRouterImpl(
    private val fragmentHost: FragmentHost,
    private val tariffPaymentPeriodFromConstructorBuilder: TariffPaymentPeriodFromConstructorBuilder
) : TariffConstructorRouter {

    override fun accept(path: TariffConstructorPath) {
        when (path) {
            is TariffConstructorPath.PaymentPeriod ->
                fragmentHost.replaceFragment(tariffPaymentPeriodFromConstructorBuilder.createFragment(path.params))
        }
    }
}
