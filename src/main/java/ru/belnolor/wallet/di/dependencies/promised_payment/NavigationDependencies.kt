/*
 * Adds the promised-payment router to a Koin module as a singleton, then registers coordinator
 * wiring under a type qualifier keyed by the path class.
 */
package ru.belnolor.wallet.di.dependencies.promised_payment

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentRouter
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentRouterImpl

internal object NavigationDependencies {

    fun Module.defineRouter(
        fragmentHostProvider: () -> FragmentHost
    ): KoinDefinition<*> {
        // Koin singles are created lazily by default, so the host provider runs at first
        // resolution and the host need not exist when the module is built.
        single<PromisedPaymentRouter> {
            PromisedPaymentRouterImpl(fragmentHostProvider())
        }
        // The definition returned to callers is the coordinator registration, not the router.
        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(PromisedPaymentPath::class))
    }
}
