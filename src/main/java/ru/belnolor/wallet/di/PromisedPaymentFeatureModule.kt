/*
 * Builds one Koin module for the promised-payment feature by letting three dependency objects add
 * their definitions to it: a repository, a view model and a router.
 */
package ru.belnolor.wallet.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet.di.dependencies.promised_payment.DomainDependencies
import ru.belnolor.wallet.di.dependencies.promised_payment.NavigationDependencies
import ru.belnolor.wallet.di.dependencies.promised_payment.PresentationDependencies
import ru.belnolor.core.ui.FragmentHost

object PromisedPaymentFeatureModule {

    fun createModule(fragmentHost: () -> FragmentHost): Module = module {
        with(DomainDependencies) { defineRepository() }
        with(PresentationDependencies) { defineViewModel() }
        // The host is passed on as an uncalled lambda, so this function never needs a FragmentHost
        // to exist when the module is built.
        with(NavigationDependencies) { defineRouter(fragmentHost) }
    }
}
